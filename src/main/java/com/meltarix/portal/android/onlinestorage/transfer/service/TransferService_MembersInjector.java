/*
 * Sets five dependency fields on a TransferService that already exists, with values taken from the
 * providers it is given. create stores the providers, and injectMembers then calls get() on each
 * one once and passes the result to the matching static setter. The setters write the service's
 * fields directly, so those fields must not be private and this class must sit in the same package
 * as TransferService. Nothing is resolved when the injector is built, so the providers are only
 * read when injectMembers runs.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferService_MembersInjector implements MembersInjector<TransferService> {
    /**
     * Providers are kept rather than their values, so each injectMembers call asks them again.
     * Whether that yields the same object each time depends on how the binding is scoped
     * elsewhere.
     */
    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    /**
     * Supplies a FileNotificationManager, and it ends up in the field named channelManager, not in
     * a field named after its type.
     */
    private final Provider<FileNotificationManager> channelManagerProvider;

    private final Provider<AutoUploadManager> autoUploadManagerProvider;

    private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

    public TransferService_MembersInjector(Provider<NetworkUtils> networkUtilsProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<FileNotificationManager> channelManagerProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<AutoUploadUiState> autoUploadUiStateProvider) {
        this.networkUtilsProvider = networkUtilsProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.channelManagerProvider = channelManagerProvider;
        this.autoUploadManagerProvider = autoUploadManagerProvider;
        this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    }

    public static MembersInjector<TransferService> create(Provider<NetworkUtils> networkUtilsProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<FileNotificationManager> channelManagerProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<AutoUploadUiState> autoUploadUiStateProvider) {
        return new TransferService_MembersInjector(networkUtilsProvider, onlineStorageAccountManagerProvider, channelManagerProvider, autoUploadManagerProvider, autoUploadUiStateProvider);
    }

    @Override
    public void injectMembers(TransferService instance) {
        // Each provider is read exactly once per call, in this fixed order. A provider that throws
        // leaves the fields before it already set and the ones after it untouched.
        injectNetworkUtils(instance, networkUtilsProvider.get());
        injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
        injectChannelManager(instance, channelManagerProvider.get());
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    }

    /**
     * Only assigns the field. It does no null check, so a null argument leaves the field null.
     */
    public static void injectNetworkUtils(TransferService instance, NetworkUtils networkUtils) {
        instance.networkUtils = networkUtils;
    }

    public static void injectOnlineStorageAccountManager(TransferService instance, OnlineStorageAccountManager onlineStorageAccountManager) {
        instance.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    public static void injectChannelManager(TransferService instance, FileNotificationManager channelManager) {
        instance.channelManager = channelManager;
    }

    public static void injectAutoUploadManager(TransferService instance, AutoUploadManager autoUploadManager) {
        instance.autoUploadManager = autoUploadManager;
    }

    public static void injectAutoUploadUiState(TransferService instance, AutoUploadUiState autoUploadUiState) {
        instance.autoUploadUiState = autoUploadUiState;
    }
}
