/*
 * Fills two fields of an UploadQueueRetryingWorker, the transfer queue helper and the auto upload
 * manager. Each field has its own Provider. injectMembers fetches a value from each Provider and
 * passes it to a matching static setter, in a fixed order. The static setters can also be called
 * separately when the values are already at hand.
 */
package com.meltarix.portal.android.onlinestorage.workers;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadQueueRetryingWorker_MembersInjector implements MembersInjector<UploadQueueRetryingWorker> {
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<AutoUploadManager> autoUploadManagerProvider;

    public UploadQueueRetryingWorker_MembersInjector(Provider<TransferQueueHelper> transferQueueHelperProvider,
                                                     Provider<AutoUploadManager> autoUploadManagerProvider) {
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.autoUploadManagerProvider = autoUploadManagerProvider;
    }

    public static MembersInjector<UploadQueueRetryingWorker> create(
            Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider) {
        return new UploadQueueRetryingWorker_MembersInjector(transferQueueHelperProvider, autoUploadManagerProvider);
    }

    @Override
    public void injectMembers(UploadQueueRetryingWorker instance) {
        // The transfer queue helper is fetched and assigned first. If that get() throws, the auto
        // upload manager line never runs and both fields keep their earlier values.
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        // Each injection calls get() on this Provider once, just as it does on the first Provider.
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    }

    public static void injectTransferQueueHelper(
            UploadQueueRetryingWorker instance,
            TransferQueueHelper transferQueueHelper) {
        // This is a direct field write with no null check, and it replaces any helper already set.
        instance.transferQueueHelper = transferQueueHelper;
    }

    public static void injectAutoUploadManager(UploadQueueRetryingWorker instance, AutoUploadManager autoUploadManager) {
        // This is a direct field write. It is independent of the helper setter, so the two setters
        // can be called in either order.
        instance.autoUploadManager = autoUploadManager;
    }
}
