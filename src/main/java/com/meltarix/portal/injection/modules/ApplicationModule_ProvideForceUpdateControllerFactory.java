/*
 * Supplies ForceUpdateController instances by delegating to ApplicationModule with two inputs
 * resolved through providers. get() pulls a Context and a VersionCodeProvider on every call, and
 * the static provideForceUpdateController passes them to the module and rejects a null result. The
 * static method can also be called directly with ready values, skipping the providers.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.helper.VersionCodeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideForceUpdateControllerFactory implements Factory<ForceUpdateController> {
    private final ApplicationModule module;
    private final Provider<Context> contextProvider;
    private final Provider<VersionCodeProvider> versionCodeProvider;

    public ApplicationModule_ProvideForceUpdateControllerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<VersionCodeProvider> versionCodeProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.versionCodeProvider = versionCodeProvider;
    }

    @Override
    public ForceUpdateController get() {
        // Java evaluates arguments left to right, so the Context provider runs before the
        // VersionCodeProvider provider; if either throws, the module is never called.
        return provideForceUpdateController(this.module, this.contextProvider.get(), this.versionCodeProvider.get());
    }

    public static ApplicationModule_ProvideForceUpdateControllerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<VersionCodeProvider> versionCodeProvider) {
        return new ApplicationModule_ProvideForceUpdateControllerFactory(module, contextProvider, versionCodeProvider);
    }

    public static ForceUpdateController provideForceUpdateController(ApplicationModule instance, Context context, VersionCodeProvider versionCodeProvider) {
        // A null from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideForceUpdateController(context, versionCodeProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
