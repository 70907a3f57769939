/*
 * Supplies the Dagger bindings for app-wide services. It returns the four objects handed in at
 * construction as they are, derives Directories and CrashReporter from the HostApi, and builds the
 * rest, such as the HTTP client, executors, and notification and preference helpers. Methods
 * marked @Singleton give one shared instance per component, while unannotated ones (the file
 * preferences manager, the ad configuration and the compat notification manager) build a fresh
 * object on each request. Context parameters are resolved by Dagger from
 * provideApplicationContext, so they receive the same object stored in applicationContext. Some
 * bindings feed others: the OkHttpClient takes the RequestsInterceptor, and the
 * TransferQueueHelper takes the single transfer executor.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclSetup;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.Provides;

import javax.inject.Singleton;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Module which provides all required dependencies about application context.
 */
@dagger.Module
public class ApplicationModule implements ApplicationModuleInterface {

    /**
     * These fields hold the host-supplied inputs for the life of the module. They are returned or
     * used by the provider methods and never reassigned.
     */
    private final Context applicationContext;
    private final OnlineStorageAccountManager accountManager;
    private final FileModule fileModule;
    private final HostApi hostApi;

    public ApplicationModule(Context applicationContext, OnlineStorageAccountManager accountManager, FileModule fileModule, HostApi hostApi) {
        this.applicationContext = applicationContext;
        this.accountManager = accountManager;
        this.fileModule = fileModule;
        this.hostApi = hostApi;
    }

    @Singleton
    @Provides
    @Override
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Singleton
    @Provides
    @Override
    public SharedPreferences provideSharedPreferences() {
        // Returns the package's default preferences file; the @Singleton mark makes all injectees
        // share one reference.
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * Unscoped, so each injection point receives a new FileLoadSaveManager.
     */
    @Provides
    @Override
    public FileLoadSaveManager providePreferences(Context applicationContext) {
        return new FileLoadSaveManager(applicationContext);
    }

    @Singleton
    @Provides
    @Override
    public NetworkUtils provideNetworkUtils(Context applicationContext) {
        return new NetworkUtils(applicationContext);
    }

    @Singleton
    @Provides
    @Override
    public PresenterProvider providePresenterProvider() {
        return new PresenterProvider();
    }

    /**
     * A single-thread executor runs tasks one at a time in submit order; it is one per component,
     * so all transfer tasks share its thread.
     */
    @Singleton
    @Provides
    @Override
    public CancellableExecutor provideTransferServiceExecutor() {
        return new CancellableExecutor(Executors.newSingleThreadExecutor());
    }

    @Singleton
    @Provides
    @Override
    public NotificationManager provideNotificationManager(Context applicationContext) {
        return new NotificationManager(applicationContext);
    }

    /**
     * One client per component, so its users share its connection pool.
     */
    @Singleton
    @Provides
    @Override
    public OkHttpClient provideOkHttpClient(RequestsInterceptor requestInterceptor) {
        // Restricts connections to HTTP/1.1 and keeps up to 5 idle connections for 5 minutes each.
        // Connect, write and read timeouts are each 30000 ms, which is 30 seconds. The interceptor
        // is added as an application interceptor, so it runs once per call rather than once per
        // network attempt such as a redirect or retry.
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(requestInterceptor)
                .build();
    }

    @Singleton
    @Provides
    @Override
    public OnlineStorageAccountManager provideOnlineStorageAccountManager() {
        // Returns the manager passed to the constructor, so the graph shares the host's instance
        // instead of building its own.
        return accountManager;
    }

    @Singleton
    @Provides
    @Override
    public SystemPermission provideSystemPermission(Context applicationContext) {
        return new SystemPermission(applicationContext);
    }

    @Singleton
    @Provides
    @Override
    public EventBusNotifications provideEventBusNotifications() {
        return new EventBusNotifications();
    }

    @Singleton
    @Provides
    @Override
    public Handler provideMainThreadHandler() {
        // Bound to the main looper, so anything posted through this handler runs on the Android
        // main thread whatever the calling thread.
        return new Handler(Looper.getMainLooper());
    }

    @Singleton
    @Provides
    @Override
    public TransferQueueHelper providerTransferQueueHelper(TransferDatabaseHelper transferDatabaseHelper,
                                                           Context applicationContext,
                                                           AutoUploadStore autoUploadStore,
                                                           CancellableExecutor transferServiceExecutor) {
        // Receives the same single-thread CancellableExecutor that provideTransferServiceExecutor
        // returns, since both are one per component. Queued transfers therefore run on that one
        // shared thread.
        return new TransferQueueHelper(transferDatabaseHelper,
                applicationContext,
                autoUploadStore,
                transferServiceExecutor);
    }

    @Singleton
    @Provides
    @Override
    public FileModule provideFileModule() {
        return fileModule;
    }

    @Singleton
    @Provides
    @Override
    public HostApi provideHostApi() {
        return hostApi;
    }

    @Singleton
    @Provides
    @Override
    public Directories provideDirectories() {
        // Read from the HostApi on the first request only. Being @Singleton, later requests reuse
        // that first result.
        return hostApi.getDirectories();
    }

    @Singleton
    @Provides
    @Override
    public CrashReporter provideCrashReporter() {
        return hostApi.getCrashReporter();
    }

    @Singleton
    @Provides
    @Override
    public UpsellingPerformer provideUpsellingPerformer() {
        return new UpsellingPerformer();
    }

    @Singleton
    @Provides
    @Override
    public UpsellingPreferences provideUpsellingPreferences() {
        return new UpsellingPreferences();
    }

    @Singleton
    @Provides
    @Override
    public BackupFolderCache provideBackupFolderCache() {
        // The second argument is five minutes converted to milliseconds, 300000.
        return new BackupFolderCache(10, TimeUnit.MINUTES.toMillis(5));
    }

    @Singleton
    @Provides
    @Override
    public RequestsInterceptor provideHeaderInterceptor(Context applicationContext) {
        // A single interceptor instance, which provideOkHttpClient receives as its
        // requestInterceptor.
        return new RequestsInterceptor(applicationContext);
    }

    @Singleton
    @Provides
    @Override
    public FileNotificationManager provideFileNotificationManager(Context applicationContext) {
        return new FileNotificationManager(applicationContext);
    }

    @Singleton
    @Provides
    @Override
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Provides
    public CocosPCLConfiguration pclConfiguration(Context applicationContext, OnlineStorageAccountManager accountManager, PackageInformation packageInformation) {
        return new PclSetup(applicationContext, packageInformation, accountManager);
    }

    @Singleton
    @Provides
    @Override
    public ResourceHelper provideResourceHelper(Context context) {
        return new ResourceHelper(context);
    }

    @Provides
    @Override
    public NotificationManagerCompat provideAndroidNotificationManager(Context context) {
        // Unscoped, so each injection gets a new NotificationManagerCompat wrapping the given
        // context.
        return NotificationManagerCompat.from(context);
    }
}
