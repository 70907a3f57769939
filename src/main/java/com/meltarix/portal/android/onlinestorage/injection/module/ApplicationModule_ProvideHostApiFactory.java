/*
 * Supplies ApplicationModule's HostApi through Dagger's Factory interface; the binding needs no
 * inputs, so get() only forwards the stored module to the static provideHostApi and calls the
 * module on every request.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideHostApiFactory implements Factory<HostApi> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideHostApiFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public HostApi get() {
        return provideHostApi(module);
    }

    public static ApplicationModule_ProvideHostApiFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideHostApiFactory(module);
    }

    /**
     * A null HostApi from the module becomes a NullPointerException with this message.
     */
    public static HostApi provideHostApi(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideHostApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
