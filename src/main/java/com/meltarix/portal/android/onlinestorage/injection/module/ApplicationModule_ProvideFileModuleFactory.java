/*
 * Serves ApplicationModule.provideFileModule through Dagger's Factory interface. get delegates to
 * the static helper, which asks the module for its FileModule.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFileModuleFactory implements Factory<FileModule> {

    private final ApplicationModule module;

    public ApplicationModule_ProvideFileModuleFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public FileModule get() {
        return provideFileModule(module);
    }

    public static ApplicationModule_ProvideFileModuleFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideFileModuleFactory(module);
    }

    public static FileModule provideFileModule(ApplicationModule instance) {
        // The module returns the FileModule passed to its constructor, so a null given at
        // construction surfaces here as a NullPointerException on the first get.
        return Preconditions.checkNotNull(instance.provideFileModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
