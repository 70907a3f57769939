/*
 * Declares the contract that ApplicationModule implements: one provider method per app-wide
 * dependency, with the inputs each needs as parameters. It carries no Dagger annotations itself;
 * scoping and binding come from the annotations on the implementing module. The ad configuration
 * provider in ApplicationModule is not part of this interface, so code typed against it cannot
 * reach that binding.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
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

import okhttp3.OkHttpClient;

/**
 * ApplicationModule provides all the needed injectables from global scope for application layer.
 */
public interface ApplicationModuleInterface {

    Context provideApplicationContext();

    SharedPreferences provideSharedPreferences();

    /**
     * Parameter names here differ from the implementation's, but only the types matter for the
     * contract. In the graph, the Context comes from provideApplicationContext.
     */
    FileLoadSaveManager providePreferences(Context application);

    NetworkUtils provideNetworkUtils(Context application);

    PresenterProvider providePresenterProvider();

    /**
     * In ApplicationModule's graph, the executor returned here is the one later passed to
     * providerTransferQueueHelper as transferServiceExecutor.
     */
    CancellableExecutor provideTransferServiceExecutor();

    NotificationManager provideNotificationManager(Context application);

    /**
     * Takes the interceptor as a parameter instead of building it, so the client uses whatever
     * RequestsInterceptor binding the graph supplies.
     */
    OkHttpClient provideOkHttpClient(RequestsInterceptor requestsInterceptor);

    OnlineStorageAccountManager provideOnlineStorageAccountManager();

    SystemPermission provideSystemPermission(Context application);

    EventBusNotifications provideEventBusNotifications();

    Handler provideMainThreadHandler();

    FileModule provideFileModule();

    HostApi provideHostApi();

    /**
     * ApplicationModule takes Directories and the crash reporter from the HostApi rather than
     * building them.
     */
    Directories provideDirectories();

    CrashReporter provideCrashReporter();

    UpsellingPerformer provideUpsellingPerformer();

    UpsellingPreferences provideUpsellingPreferences();

    BackupFolderCache provideBackupFolderCache();

    RequestsInterceptor provideHeaderInterceptor(Context context);

    /**
     * Needs the transfer database, a context, the auto-upload store and the transfer executor, and
     * creates none of them itself.
     */
    TransferQueueHelper providerTransferQueueHelper(TransferDatabaseHelper databaseHelper,
                                                    Context appContext,
                                                    AutoUploadStore autoUploadStore,
                                                    CancellableExecutor transferServiceExecutor);

    FileNotificationManager provideFileNotificationManager(Context context);

    RxCommandExecutor provideCommandExecutor();

    ResourceHelper provideResourceHelper(Context context);

    NotificationManagerCompat provideAndroidNotificationManager(Context context);
}
