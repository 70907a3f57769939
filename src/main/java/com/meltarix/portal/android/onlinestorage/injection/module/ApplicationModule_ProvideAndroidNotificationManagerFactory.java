/*
 * Wraps ApplicationModule.provideAndroidNotificationManager as a Dagger Factory. get resolves a
 * Context from its provider and passes it to the module method, and a null result is rejected with
 * a NullPointerException. Nothing is cached, so each get returns a new NotificationManagerCompat.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAndroidNotificationManagerFactory implements Factory<NotificationManagerCompat> {

    private final ApplicationModule module;
    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideAndroidNotificationManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManagerCompat get() {
        // The Context provider is asked on every call, not once at construction.
        return provideAndroidNotificationManager(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideAndroidNotificationManagerFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideAndroidNotificationManagerFactory(module, contextProvider);
    }

    public static NotificationManagerCompat provideAndroidNotificationManager(ApplicationModule instance, Context context) {
        // Throws NullPointerException rather than returning null if the module method yields null.
        return Preconditions.checkNotNull(instance.provideAndroidNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
