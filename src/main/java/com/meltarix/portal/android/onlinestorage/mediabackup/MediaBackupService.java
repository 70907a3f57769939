/*
 * Runs as a started service that watches MediaStore through content observers: one observer on
 * images and videos for the backup itself, and one on images only for advertising the backup. The
 * static helpers send intents carrying one of four actions, and onStartCommand registers or
 * unregisters the matching observer. The two flags prevent double registration and decide when the
 * service may stop: a stop action calls stopSelf only if the other observer is not registered.
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.AutoBackupAdvertisingContentObserver;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserver;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor;

import javax.inject.Inject;

import timber.log.Timber;

public class MediaBackupService extends Service {

    /**
     * Action strings matched in onStartCommand; each static helper sends exactly one of them.
     */
    private static final String DO_BACKUP_ACTION = "intent.action.DO_BACKUP_ACTION";
    private static final String ADVERTISE_BACKUP_ACTION = "intent.action.ADVERTISE_BACKUP_ACTION";
    private static final String STOP_BACKUP_ACTION = "intent.action.STOP_BACKUP_ACTION";
    private static final String STOP_ADVERTISE_BACKUP_ACTION = "intent.action.STOP_ADVERTISE_BACKUP_ACTION";

    @Inject
    AutoBackupAdvertisingContentObserver autoBackupAdvertisingContentObserver;
    @Inject
    BackupFolderHelperTools backupFolderHelperTools;
    @Inject
    MediaObserverExecutor mediaObserverExecutor;
    private ContentResolver contentResolver;
    private boolean isAutoBackupAdvertisingObserverRegistered;
    private boolean isAutoBackupObserverRegistered;
    private MediaObserver mediaObserver;

    /**
     * Binding is not supported; the service is used only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before MediaObserver is built, because the observer takes the
        // injected executor and helper tools.
        ComponentProvider.getApplicationComponent().inject(this);
        contentResolver = getContentResolver();
        mediaObserver = new MediaObserver(this, mediaObserverExecutor, backupFolderHelperTools);
    }

    public static void startServiceToDoBackup(final Context context) {
        startService(context, DO_BACKUP_ACTION);
    }

    public static void startServiceToAdvertiseBackup(final Context context) {
        startService(context, ADVERTISE_BACKUP_ACTION);
    }

    /**
     * Stopping is also sent as a start intent, so it is handled in onStartCommand, where the
     * service stops itself only when the advertising observer is not registered.
     */
    public static void stopServiceToDoBackup(final Context context) {
        startService(context, STOP_BACKUP_ACTION);
    }

    public static void stopServiceToAdvertiseBackup(final Context context) {
        startService(context, STOP_ADVERTISE_BACKUP_ACTION);
    }

    /**
     * Stops the service directly whatever is registered; onDestroy then unregisters the observers.
     */
    public static void stopService(final Context context) {
        context.stopService(new Intent(context, MediaBackupService.class));
    }

    private static void startService(final Context context, final String action) {
        final Intent intent = new Intent(context, MediaBackupService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A sticky restart can deliver a null intent, which is ignored here. Because the flags
        // start out false in a new instance, no observer is registered until a new action arrives.
        if (intent != null) {
            if (DO_BACKUP_ACTION.equals(intent.getAction())) {
                initializeAutoBackup();
            } else if (ADVERTISE_BACKUP_ACTION.equals(intent.getAction())) {
                initializeAutoBackupAdvertisement();
            } else if (STOP_BACKUP_ACTION.equals(intent.getAction())) {
                stopAutoBackup(true);
            } else if (STOP_ADVERTISE_BACKUP_ACTION.equals(intent.getAction())) {
                stopAutoBackupAdvertisement(true);
            } else {
                Timber.e("Started MediaBackupService with unknown Action: %s", intent.getAction());
            }
        }
        return START_STICKY;
    }

    private void initializeAutoBackup() {
        // The flag keeps repeated DO_BACKUP_ACTION intents from registering the same observer
        // twice on either URI.
        if (!isAutoBackupObserverRegistered) {
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            isAutoBackupObserverRegistered = true;
        }
    }

    private void initializeAutoBackupAdvertisement() {
        if (!isAutoBackupAdvertisingObserverRegistered) {
            // The advertising observer watches images only, with descendants excluded.
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, autoBackupAdvertisingContentObserver);
            isAutoBackupAdvertisingObserverRegistered = true;
        }
    }

    private void stopAutoBackupAdvertisement(final boolean stopSelfIfIdle) {
        if (isAutoBackupAdvertisingObserverRegistered) {
            contentResolver.unregisterContentObserver(autoBackupAdvertisingContentObserver);
            isAutoBackupAdvertisingObserverRegistered = false;
        }
        // The service stays alive while the backup observer is still registered.
        if (!isAutoBackupObserverRegistered && stopSelfIfIdle) {
            stopSelf();
        }
    }

    private void stopAutoBackup(final boolean stopSelfIfIdle) {
        if (isAutoBackupObserverRegistered) {
            contentResolver.unregisterContentObserver(mediaObserver);
            isAutoBackupObserverRegistered = false;
        }
        if (!isAutoBackupAdvertisingObserverRegistered && stopSelfIfIdle) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // False is passed so the cleanup does not call stopSelf while the service is already being
        // destroyed.
        stopAutoBackupAdvertisement(false);
        stopAutoBackup(false);
        contentResolver.unregisterContentObserver(mediaObserver);
        super.onDestroy();
    }
}
