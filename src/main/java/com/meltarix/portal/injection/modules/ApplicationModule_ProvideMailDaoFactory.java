/*
 * Exposes ApplicationModule's MailDao as an injectable binding: get() forwards to the static
 * provideMailDao, which calls the module each time without caching.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.MailDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMailDaoFactory implements Factory<MailDao> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideMailDaoFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public MailDao get() {
        return provideMailDao(this.module);
    }

    public static ApplicationModule_ProvideMailDaoFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideMailDaoFactory(module);
    }

    public static MailDao provideMailDao(ApplicationModule instance) {
        // A null from the module fails here with a NullPointerException, so injected MailDao
        // fields are never null.
        return Preconditions.checkNotNull(instance.provideMailDao(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
