/*
 * Dagger factory for ExceptionHelper that pulls a CloudSnackbar, an OnlineStorageAccountManager
 * and a HostApi from their providers and passes them to the constructor. get builds a new
 * ExceptionHelper on every call; create wraps the providers into a factory, and newInstance builds
 * directly from ready-made values.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExceptionHelper_Factory implements Factory<ExceptionHelper> {
    private final Provider<CloudSnackbar> cloudSnackbarProvider;
    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
    private final Provider<HostApi> hostApiProvider;

    public ExceptionHelper_Factory(Provider<CloudSnackbar> cloudSnackbarProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<HostApi> hostApiProvider) {
        this.cloudSnackbarProvider = cloudSnackbarProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.hostApiProvider = hostApiProvider;
    }

    @Override
    public ExceptionHelper get() {
        // Providers are queried in constructor-argument order, and a fresh ExceptionHelper is made
        // each time, whatever the scope of its dependencies.
        return new ExceptionHelper(cloudSnackbarProvider.get(), onlineStorageAccountManagerProvider.get(), hostApiProvider.get());
    }

    public static ExceptionHelper_Factory create(Provider<CloudSnackbar> cloudSnackbarProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<HostApi> hostApiProvider) {
        // Static entry point the generated component uses to obtain this factory.
        return new ExceptionHelper_Factory(cloudSnackbarProvider, onlineStorageAccountManagerProvider, hostApiProvider);
    }

    public static ExceptionHelper newInstance(CloudSnackbar cloudSnackbar,
            OnlineStorageAccountManager onlineStorageAccountManager, HostApi hostApi) {
        // Skips the providers entirely, so the caller is responsible for passing the dependencies,
        // for example in tests.
        return new ExceptionHelper(cloudSnackbar, onlineStorageAccountManager, hostApi);
    }
}
