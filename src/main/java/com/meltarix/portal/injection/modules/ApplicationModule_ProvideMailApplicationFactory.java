/*
 * Exposes the MailApplication returned by ApplicationModule as an injectable binding. get() asks
 * the module on each call, and the static helper can be used without a factory instance.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMailApplicationFactory implements Factory<MailApplication> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideMailApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public MailApplication get() {
        return provideMailApplication(this.module);
    }

    public static ApplicationModule_ProvideMailApplicationFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideMailApplicationFactory(module);
    }

    public static MailApplication provideMailApplication(ApplicationModule instance) {
        // Throws a NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(instance.provideMailApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
