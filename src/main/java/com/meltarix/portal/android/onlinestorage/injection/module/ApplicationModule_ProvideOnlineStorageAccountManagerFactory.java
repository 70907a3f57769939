/*
 * Supplies ApplicationModule's OnlineStorageAccountManager through Dagger's Factory interface. The
 * binding takes no inputs, so get() forwards only the stored module to the static
 * provideOnlineStorageAccountManager, and each call reaches the module again since nothing is held
 * here.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideOnlineStorageAccountManagerFactory
        implements
        Factory<OnlineStorageAccountManager> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideOnlineStorageAccountManagerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public OnlineStorageAccountManager get() {
        return provideOnlineStorageAccountManager(module);
    }

    public static ApplicationModule_ProvideOnlineStorageAccountManagerFactory create(
            ApplicationModule module) {
        return new ApplicationModule_ProvideOnlineStorageAccountManagerFactory(module);
    }

    /**
     * If the module yields null, checkNotNull throws NullPointerException with the message, so no
     * null account manager is injected.
     */
    public static OnlineStorageAccountManager provideOnlineStorageAccountManager(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideOnlineStorageAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
