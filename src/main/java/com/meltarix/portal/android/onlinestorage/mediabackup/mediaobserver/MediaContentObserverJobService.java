/*
 * Schedules and runs two JobScheduler jobs that fire when the MediaStore changes on Android N and
 * later: one syncs backup folders and uploads media, the other updates backup advertising and may
 * show its notification. The static schedule and stop methods are the entry points.
 * scheduleMediaJob registers a job built by buildJobInfo only when isRegistered finds no pending
 * job with that id, and the stop methods cancel by id. When a job fires, onStartJob hands the work
 * to the injected RxCommandExecutor. Because a content trigger job fires only once, a successful
 * run schedules the same job again before calling jobFinished.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.N)
@SuppressLint("SpecifyJobSchedulerIdRange")
public class MediaContentObserverJobService extends JobService {

    /**
     * The job ids are the only link between scheduling, buildJobInfo's choice of triggers and the
     * dispatch in onStartJob. They must differ from every other JobScheduler id the app uses,
     * since scheduling an existing id replaces that job.
     */
    private static final int DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID = 456786;
    private static final int ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID = 456787;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    AutoBackupAdvertising autoBackupAdvertising;

    @Inject
    SystemPermission systemPermission;

    @Inject
    BackupFolderHelperTools backupFolderHelperTools;

    /**
     * Not injected: each service instance creates its own uploader in the constructor.
     */
    private MediaUploader mediaUploader;

    /**
     * Trigger URIs for the backup job only; the advertising job watches just external images. With
     * FLAG_NOTIFY_FOR_DESCENDANTS, a change to any item below one of these URIs also fires the
     * job.
     */
    private static final Uri[] MEDIA_URIS = new Uri[]{
            MediaStore.Files.getContentUri("external"),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.getContentUri("phoneStorage"),
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.getContentUri("phoneStorage"),
    };

    public MediaContentObserverJobService() {
        ComponentProvider.getApplicationComponent().inject(this);
        mediaUploader = new MediaUploader();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void scheduleMediaBackupJob(Context context) {
        scheduleMediaJob(context, DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("scheduleMediaJob for media backup");
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void stopMediaBackupJob(Context context) {
        stopMediaJob(context, DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("stopMediaBackupJob for media backup");
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void scheduleMediaBackupAdvertisingJob(Context context) {
        scheduleMediaJob(context, ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("scheduleMediaJob for media backup advertising ");
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void stopMediaBackupAdvertisingJob(Context context) {
        stopMediaJob(context, ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("stopMediaBackupAdvertisingJob for media backup advertising ");
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static void scheduleMediaJob(Context context, int jobId) {
        // Scheduling an id that is already pending would replace that job, so a repeated call
        // leaves a waiting job untouched and only logs.
        if (!isRegistered(context, jobId)) {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            if (jobScheduler.schedule(buildJobInfo(context, jobId)) == JobScheduler.RESULT_SUCCESS) {
                Timber.d("MediaJob schedule successful, jobId=%s", jobId);
            } else {
                Timber.e("MediaJob JobScheduler failed, jobId=%s", jobId);
            }
        } else {
            Timber.d("MediaJob is was already scheduled, jobId=%s", jobId);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static boolean isRegistered(Context context, int jobId) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        for (int i = 0; i < pendingJobs.size(); i++) {
            if (pendingJobs.get(i).getId() == jobId) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static void stopMediaJob(Context context, int jobId) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        // Unlike scheduleMediaJob, this makes no isRegistered check; the id alone selects the job
        // to cancel.
        jobScheduler.cancel(jobId);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static JobInfo buildJobInfo(Context context, int jobId) {
        ComponentName serviceComponent = new ComponentName(context.getPackageName(), MediaContentObserverJobService.class.getName());
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);

        // Any id other than the backup id, including the advertising id, gets only the external
        // images trigger.
        if (DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID == jobId) {
            for (Uri m : MEDIA_URIS) {
                builder.addTriggerContentUri(new JobInfo.TriggerContentUri(m, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
            }
        } else {
            builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        }

        // A run that ends with jobFinished(params, true) is retried after 30 s, then after
        // exponentially growing delays such as 60 s and 120 s.
        builder.setBackoffCriteria(TimeUnit.SECONDS.toMillis(30), JobInfo.BACKOFF_POLICY_EXPONENTIAL);
        // The job starts only after no further change has arrived for 1000 ms, so a burst of new
        // photos leads to one run instead of one per file.
        builder.setTriggerContentUpdateDelay(1000);
        return builder.build();
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.d("media content has been changed with jobId: %s ", params.getJobId());
        if (params.getJobId() == DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID) {
            rxCommandExecutor.execute(() -> {
                        boolean succeeded = false;
                        try {
                            // syncBackupFolders runs before startMediaBackup; an exception from
                            // either skips the assignment below and leaves succeeded false.
                            backupFolderHelperTools.syncBackupFolders();
                            mediaUploader.startMediaBackup(getApplicationContext());
                            succeeded = true;
                        } finally {
                            // In finally, so the job is always released even if the sync or upload
                            // throws; only a failure asks for a reschedule with the backoff above,
                            // a success registers a fresh trigger job instead.
                            if (succeeded) {
                                getSystemService(JobScheduler.class).schedule(buildJobInfo(getApplicationContext(), DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID));
                            }
                            jobFinished(params, !succeeded);
                        }
                    }
            );
        } else if (params.getJobId() == ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID) {
            rxCommandExecutor.execute(() -> {
                        boolean succeeded = false;
                        try {

                            // A missing read permission still ends with succeeded = true, so the
                            // job is re-registered for the next change rather than retried with
                            // backoff.
                            if (systemPermission.isReadPermissionGranted()) {
                                autoBackupAdvertising.onMediaStoreChange();
                                autoBackupAdvertising.showAdvertisingNotificationIfNeeded();
                            } else {
                                Timber.d("AutoBackupAdvertising is not working because of missing permission: %s", Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            succeeded = true;
                        } finally {
                            // As for the backup job: only a failure asks for a reschedule with
                            // backoff, a success registers a fresh trigger job instead.
                            if (succeeded) {
                                getSystemService(JobScheduler.class).schedule(buildJobInfo(getApplicationContext(), ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID));
                            }
                            jobFinished(params, !succeeded);
                        }
                    }
            );
        }
        // Returning true tells the system that the work continues after this method returns;
        // jobFinished inside the executor task ends it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule a job that was stopped before jobFinished
        // was called; the executor task itself is not cancelled here.
        return true;
    }
}
