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
     * These four values come from the host and are handed out as is by the matching provide
     * methods, so every consumer shares the same instances.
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

    @Provides
    @Override
    public Context provideApplicationContext() {
        return applicationContext;
    }

    /**
     * Reads the default preference file of the given context on each request.
     */
    @Provides
    @Override
    public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    @Provides
    @Override
    public FileLoadSaveManager providePreferences(Context applicationContext) {
        return new FileLoadSaveManager(applicationContext);
    }

    @Provides
    @Override
    public NetworkUtils provideNetworkUtils(Context applicationContext) {
        return new NetworkUtils(applicationContext);
    }

    @Provides
    @Override
    public PresenterProvider providePresenterProvider() {
        return new PresenterProvider();
    }

    /**
     * A single-thread executor runs tasks one at a time in submit order; since the method is
     * unscoped, each request creates a separate executor and thread.
     */
    @Provides
    @Override
    public CancellableExecutor provideTransferServiceExecutor() {
        return new CancellableExecutor(Executors.newSingleThreadExecutor());
    }

    @Provides
    @Override
    public NotificationManager provideNotificationManager(Context applicationContext) {
        return new NotificationManager(applicationContext);
    }

    /**
     * Built anew on every request unless a scoped caller holds on to it, so each client gets its
     * own connection pool.
     */
    @Provides
    @Override
    public OkHttpClient provideOkHttpClient(RequestsInterceptor requestInterceptor) {
        // Restricting to HTTP/1.1 keeps OkHttp from negotiating HTTP/2. The pool keeps up to 5
        // idle connections for 5 minutes each, and every phase times out after 30000 ms, which is
        // 30 seconds.
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(requestInterceptor)
                .build();
    }

    @Provides
    @Override
    public OnlineStorageAccountManager provideOnlineStorageAccountManager() {
        return accountManager;
    }

    @Provides
    @Override
    public SystemPermission provideSystemPermission(Context applicationContext) {
        return new SystemPermission(applicationContext);
    }

    @Provides
    @Override
    public EventBusNotifications provideEventBusNotifications() {
        return new EventBusNotifications();
    }

    /**
     * Posts to this handler run on the main thread no matter which thread requests it.
     */
    @Provides
    @Override
    public Handler provideMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Receives the executor through injection, so it gets whatever instance the graph supplies for
     * CancellableExecutor.
     */
    @Provides
    @Override
    public TransferQueueHelper providerTransferQueueHelper(TransferDatabaseHelper transferDatabaseHelper,
                                                           Context applicationContext,
                                                           AutoUploadStore autoUploadStore,
                                                           CancellableExecutor transferServiceExecutor) {
        return new TransferQueueHelper(transferDatabaseHelper,
                applicationContext,
                autoUploadStore,
                transferServiceExecutor);
    }

    @Provides
    @Override
    public FileModule provideFileModule() {
        return fileModule;
    }

    @Provides
    @Override
    public HostApi provideHostApi() {
        return hostApi;
    }

    /**
     * Delegates to the host, so Dagger's null check throws if the host returns null directly or
     * through this call.
     */
    @Provides
    @Override
    public Directories provideDirectories() {
        return hostApi.getDirectories();
    }

    @Provides
    @Override
    public CrashReporter provideCrashReporter() {
        return hostApi.getCrashReporter();
    }

    @Provides
    @Override
    public UpsellingPerformer provideUpsellingPerformer() {
        return new UpsellingPerformer();
    }

    @Provides
    @Override
    public UpsellingPreferences provideUpsellingPreferences() {
        return new UpsellingPreferences();
    }

    /**
     * Capacity 10 with a lifetime of 5 minutes, which TimeUnit converts to 300000 ms.
     */
    @Provides
    @Override
    public BackupFolderCache provideBackupFolderCache() {
        return new BackupFolderCache(10, TimeUnit.MINUTES.toMillis(5));
    }

    @Provides
    @Override
    public RequestsInterceptor provideHeaderInterceptor(Context applicationContext) {
        return new RequestsInterceptor(applicationContext);
    }

    @Provides
    @Override
    public FileNotificationManager provideFileNotificationManager(Context applicationContext) {
        return new FileNotificationManager(applicationContext);
    }

    @Provides
    @Override
    public RxCommandExecutor provideCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Provides
    public CocosPCLConfiguration pclConfiguration(Context applicationContext, OnlineStorageAccountManager accountManager, PackageInformation packageInformation) {
        return new PclSetup(applicationContext, packageInformation, accountManager);
    }

    @Provides
    @Override
    public ResourceHelper provideResourceHelper(Context context) {
        return new ResourceHelper(context);
    }

    @Provides
    @Override
    public NotificationManagerCompat provideAndroidNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }
}
