/*
 * Adapts the module's provideAccountDao method to Dagger's Factory interface, turning a null
 * result into a NullPointerException with a fixed message.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import com.meltarix.portal.android.database.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DraftSyncInjectionModule_ProvideAccountDaoFactory implements Factory<AccountDao> {
    private final DraftSyncInjectionModule module;

    public DraftSyncInjectionModule_ProvideAccountDaoFactory(DraftSyncInjectionModule module) {
        this.module = module;
    }

    @Override
    public AccountDao get() {
        return provideAccountDao(module);
    }

    public static DraftSyncInjectionModule_ProvideAccountDaoFactory create(DraftSyncInjectionModule module) {
        return new DraftSyncInjectionModule_ProvideAccountDaoFactory(module);
    }

    /**
     * Static so a caller holding the module can get an AccountDao without a Factory instance; the
     * module is asked again on every call, so nothing is cached here.
     */
    public static AccountDao provideAccountDao(DraftSyncInjectionModule instance) {
        return Preconditions.checkNotNull(instance.provideAccountDao(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
