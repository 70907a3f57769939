/*
 * Binds FileLoadSaveManager, produced by ApplicationModule's providePreferences, to Dagger's
 * Factory interface. The method name speaks of preferences, but the type handed out is
 * FileLoadSaveManager. Each get() draws a Context from contextProvider and passes it with the
 * stored module to the static providePreferences, with no caching in between.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesFactory implements Factory<FileLoadSaveManager> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvidePreferencesFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FileLoadSaveManager get() {
        return providePreferences(module, contextProvider.get());
    }

    public static ApplicationModule_ProvidePreferencesFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvidePreferencesFactory(module, contextProvider);
    }

    /**
     * Static shortcut for callers holding a module and Context; a null from the module throws
     * NullPointerException with this message.
     */
    public static FileLoadSaveManager providePreferences(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.providePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
