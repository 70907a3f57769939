/*
 * Serves ApplicationModule.provideDirectories through Dagger's Factory interface. get delegates to
 * the static helper, which forwards to the module.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDirectoriesFactory implements Factory<Directories> {

    private final ApplicationModule module;

    public ApplicationModule_ProvideDirectoriesFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Directories get() {
        return provideDirectories(module);
    }

    public static ApplicationModule_ProvideDirectoriesFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideDirectoriesFactory(module);
    }

    public static Directories provideDirectories(ApplicationModule instance) {
        // A null Directories from the HostApi becomes a NullPointerException carrying the fixed
        // message, so injectees never receive null from this path.
        return Preconditions.checkNotNull(instance.provideDirectories(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
