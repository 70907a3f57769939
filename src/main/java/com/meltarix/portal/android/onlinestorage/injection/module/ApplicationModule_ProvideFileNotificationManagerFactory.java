/*
 * Exposes ApplicationModule's FileNotificationManager binding through Dagger's Factory interface,
 * so a component can ask for the manager with get(). Each get() pulls a Context from
 * contextProvider and hands it, with the stored module, to the static
 * provideFileNotificationManager. Nothing is cached here, so every get() calls the module again.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFileNotificationManagerFactory
        implements Factory<FileNotificationManager> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideFileNotificationManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FileNotificationManager get() {
        return provideFileNotificationManager(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideFileNotificationManagerFactory create(
            ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideFileNotificationManagerFactory(module, contextProvider);
    }

    /**
     * Static so callers that already hold a module and a Context can skip the factory; a null
     * result from the module raises NullPointerException with the given message instead of being
     * injected.
     */
    public static FileNotificationManager provideFileNotificationManager(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(
                instance.provideFileNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
