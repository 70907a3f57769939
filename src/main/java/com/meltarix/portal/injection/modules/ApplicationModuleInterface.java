/*
 * Lists the provider methods that ApplicationModule implements. Each method gives a binding's
 * return type, and its parameters name the other bindings it depends on. Any implementing class
 * must supply all of them. The AppUpdateManager provider in ApplicationModule is outside this
 * contract.
 */
package com.meltarix.portal.injection.modules;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.IsInstrumentationTest;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * ApplicationModule overrides every method here, so adding a method forces a matching provider
 * there.
 */
public interface ApplicationModuleInterface {

    Context provideApplicationContext();

    MailApplication provideMailApplication();

    Application provideApplication();

    /**
     * Preferences depends on the AccountProviderClient binding declared further down, and Dagger
     * resolves that client first.
     */
    Preferences providePreferences(MailApplication mailApplication, AccountProviderClient accountProviderClient);

    DisplayMetrics provideDisplayMetrics(Context context);

    /**
     * An implementation needs the version code from VersionCodeProvider; ApplicationModule reads
     * it once per call and passes it into the controller.
     */
    ForceUpdateController provideForceUpdateController(Context context, VersionCodeProvider versionCodeProvider);

    ExecutorService provideExecutorService();

    /**
     * MailProviderClient depends on AttachmentProviderClient, which is itself another binding here
     * built from Context.
     */
    MailProviderClient provideMailProviderClient(Context context, VirtualFolderQueryProvider virtualFolderQueryProvider, AttachmentProviderClient attachmentProviderClient);

    FolderProviderClient provideFolderProviderClient(Context context);

    IdentitiesProviderClient provideIdentitiesProviderClient(Context context);

    AccountProviderClient provideAccountProviderClient(Context context);

    AttachmentProviderClient provideAttachmentProviderClient(Context context);

    /**
     * LauncherBadge pulls together three other bindings from this interface: Context,
     * MailProviderClient and Preferences.
     */
    LauncherBadge provideLauncherBadge(Context context, MailProviderClient mailProviderClient, Preferences preferences);

    TokenAuthenticatorProvider provideTokenAuthenticatorProvider();

    PayMailManager providePayMailManager(Context context, Preferences preferences);

    FeatureManager provideFeatureManager(FeatureProvider featureProvider);

    RxCommandExecutor provideCommandExecutor();

    CrashManager provideCrashReporter(
            MailApplication mailApplication,
            CrashTrackingConfigBlock crashTrackingConfigBlock
    );

    PCLProvider providePCLProvider(Context context);

    MailDao provideMailDao();

    AttachmentDao provideAttachmentDao();

    @IsInstrumentationTest
    boolean provideIsInstrumentationTest();

    /**
     * Declared without a qualifier, so it serves requests for a plain CoroutineDispatcher.
     */
    CoroutineDispatcher provideBackgroundDispatcher();
}
