/*
 * Refreshes one mail folder of one account in the background once the device is online. schedule
 * stores both ids in the request extras, and onRunJob reads them back. onRunJob then runs a
 * refresher from MailRefresherProvider and triggers the operation queue. Each side first adds a
 * breadcrumb to the crash manager.
 */
package com.meltarix.portal.evernotejob;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import javax.inject.Inject;

public class RefreshFolderJob extends Job {
    public static final String TAG = "refresh_folder_";
    private static final String FOLDER_ID_EXTRA = "folder.id";
    private static final String ACCOUNT_ID_EXTRA = "account.id";

    @Inject MailRefresherProvider mailRefresherProvider;

    @Inject OperationQueue operationQueue;

    @Inject CrashManager crashManager;

    public RefreshFolderJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Job.Result onRunJob(Params params) {
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RefreshFolderJob", "Job"));
        PersistableBundleCompat extras = params.getExtras();
        // A missing key reads as -1, and any id of zero or below ends the run as FAILURE, which
        // the job library does not retry.
        long folderId = extras.getLong(FOLDER_ID_EXTRA, -1);
        long accountId = extras.getLong(ACCOUNT_ID_EXTRA, -1);
        if (folderId <= 0 || accountId <= 0) {
            return Result.FAILURE;
        }

        mailRefresherProvider.getRefresher(accountId, folderId, true, false).refresh();
        operationQueue.triggerQueueWork();
        return Result.SUCCESS;
    }

    public static void schedule(long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule RefreshFolderJob", "Job"));
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong(FOLDER_ID_EXTRA, folderId);
        extras.putLong(ACCOUNT_ID_EXTRA, accountId);

        // The tag holds the folder id, so folder 42 gives refresh_folder_42. With
        // setUpdateCurrent, a new request replaces a pending one with the same tag instead of
        // adding a second.
        JobRequest.Builder builder = new JobRequest.Builder(TAG + folderId);
        // A window of 1 to 2 milliseconds means the job runs as soon as the enforced
        // connected-network requirement is met.
        builder.setExecutionWindow(1, 2);
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        builder.setExtras(extras);
        builder.setUpdateCurrent(true);
        builder.setRequirementsEnforced(true);
        builder.build().scheduleAsync();

    }
}
