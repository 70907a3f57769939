/*
 * Supplies the Handler bound by ApplicationModule through Dagger's Factory interface; with no
 * inputs, get() passes only the stored module to the static provideMainThreadHandler, and each
 * call asks the module again.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMainThreadHandlerFactory implements Factory<Handler> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideMainThreadHandlerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Handler get() {
        return provideMainThreadHandler(module);
    }

    public static ApplicationModule_ProvideMainThreadHandlerFactory create(
            ApplicationModule module) {
        return new ApplicationModule_ProvideMainThreadHandlerFactory(module);
    }

    /**
     * Static entry point that rejects a null Handler from the module by throwing
     * NullPointerException with the message.
     */
    public static Handler provideMainThreadHandler(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideMainThreadHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
