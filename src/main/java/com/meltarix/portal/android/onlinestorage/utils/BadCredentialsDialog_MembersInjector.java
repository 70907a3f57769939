/*
 * Dagger members injector that fills the two injectable fields of an already constructed
 * BadCredentialsDialog. It keeps one provider per dependency, and injectMembers asks each provider
 * for a value and hands it to the matching static inject method. The static methods can also be
 * called directly with ready-made values, for example from tests.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BadCredentialsDialog_MembersInjector implements MembersInjector<BadCredentialsDialog> {
    private final Provider<HostApi> hostApiProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    public BadCredentialsDialog_MembersInjector(Provider<HostApi> hostApiProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
        this.hostApiProvider = hostApiProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    }

    public static MembersInjector<BadCredentialsDialog> create(Provider<HostApi> hostApiProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
        return new BadCredentialsDialog_MembersInjector(hostApiProvider, onlineStorageAccountManagerProvider);
    }

    @Override
    public void injectMembers(BadCredentialsDialog instance) {
        // Each call asks the providers again, so whether the dialog receives a shared or a fresh
        // instance depends on how the binding is scoped; hostApi is assigned before
        // onlineStorageAccountManager.
        injectHostApi(instance, hostApiProvider.get());
        injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    }

    public static void injectHostApi(BadCredentialsDialog instance, HostApi hostApi) {
        // Writes the field directly, so BadCredentialsDialog must keep hostApi visible within this
        // package rather than private.
        instance.hostApi = hostApi;
    }

    public static void injectOnlineStorageAccountManager(BadCredentialsDialog instance,
            OnlineStorageAccountManager onlineStorageAccountManager) {
        // Same direct write as injectHostApi; any null coming from the caller is stored unchanged.
        instance.onlineStorageAccountManager = onlineStorageAccountManager;
    }
}
