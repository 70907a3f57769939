/*
 * Sets the two dependency fields of a DownloadQueueFragment, its transfer queue helper and its
 * tracker, from providers. create stores the providers, and injectMembers reads each one once and
 * writes the value straight into the fragment's package-visible field through the static setters.
 * Because the fields are written directly, this class must stay in the fragment's package.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadQueueFragment_MembersInjector implements MembersInjector<DownloadQueueFragment> {
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<Tracker> trackerProvider;

    /**
     * Matches providers to fields by position, so the argument order must follow the field order
     * above.
     */
    public DownloadQueueFragment_MembersInjector(Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<Tracker> trackerProvider) {
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<DownloadQueueFragment> create(Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<Tracker> trackerProvider) {
        return new DownloadQueueFragment_MembersInjector(transferQueueHelperProvider, trackerProvider);
    }

    @Override
    public void injectMembers(DownloadQueueFragment instance) {
        // The queue helper is set first and the tracker second. If the first get() throws, the
        // tracker is not set.
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        injectTracker(instance, trackerProvider.get());
    }

    public static void injectTransferQueueHelper(DownloadQueueFragment instance, TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }

    /**
     * A plain field write. It can be called on its own to replace only the tracker.
     */
    public static void injectTracker(DownloadQueueFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
