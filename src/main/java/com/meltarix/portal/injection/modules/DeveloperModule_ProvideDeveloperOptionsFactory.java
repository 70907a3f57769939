/*
 * Supplies DeveloperOptions by calling DeveloperModule.provideDeveloperOptions, which takes no
 * arguments. get() and the static provideDeveloperOptions both reach it, and create() is a
 * shortcut for the constructor.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.developer.DeveloperOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class DeveloperModule_ProvideDeveloperOptionsFactory implements Factory<DeveloperOptions> {
    private final DeveloperModule module;

    public DeveloperModule_ProvideDeveloperOptionsFactory(DeveloperModule module) {
        this.module = module;
    }

    @Override
    public DeveloperOptions get() {
        // Each call reruns the module method, so reuse of one DeveloperOptions object is up to the
        // module.
        return provideDeveloperOptions(module);
    }

    public static DeveloperModule_ProvideDeveloperOptionsFactory create(DeveloperModule module) {
        return new DeveloperModule_ProvideDeveloperOptionsFactory(module);
    }

    public static DeveloperOptions provideDeveloperOptions(DeveloperModule module) {
        // Null from the module raises NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDeveloperOptions(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
