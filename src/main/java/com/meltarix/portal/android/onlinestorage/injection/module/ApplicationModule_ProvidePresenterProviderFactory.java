/*
 * Supplies ApplicationModule's PresenterProvider through Dagger's Factory interface; the binding
 * has no inputs, so get() passes only the stored module to the static providePresenterProvider,
 * and each call asks the module again.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePresenterProviderFactory implements Factory<PresenterProvider> {
    private final ApplicationModule module;

    public ApplicationModule_ProvidePresenterProviderFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public PresenterProvider get() {
        return providePresenterProvider(module);
    }

    public static ApplicationModule_ProvidePresenterProviderFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvidePresenterProviderFactory(module);
    }

    /**
     * Turns a null PresenterProvider from the module into a NullPointerException carrying this
     * message.
     */
    public static PresenterProvider providePresenterProvider(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.providePresenterProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
