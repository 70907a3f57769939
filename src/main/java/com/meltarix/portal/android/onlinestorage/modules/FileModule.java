/*
 * Plugs the online-storage features into a host application through ModuleApi. The host constructs
 * the module and calls onCreate first. onCreate stores the HostApi, builds the account manager and
 * the dependency component, and fills the @Inject fields. It then hands start-up work (transfer
 * queue, auto upload, scheduled workers, push registration) to an executor. The remaining methods
 * return small adapters over those shared fields for push, settings, fragments, account events,
 * intents, attention messages and the login wizard. Any of them that touch injected fields or the
 * account manager depend on onCreate having run.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback;
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker;
import com.meltarix.portal.android.onlinestorage.workers.GlideDiskCacheCleanUpWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class FileModule implements ModuleApi {

    /**
     * Reported to the host as the FCM message type this module accepts.
     */
    public static final String CLOUD_STORAGE = "CLOUD_STORAGE";

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    ModuleNotificationManager moduleNotificationManager;

    @Inject
    PushMessageHandler pushMessageHandler;

    @Inject
    CloudPush cloudPush;

    @Inject
    AttentionMessagesManager attentionMessagesManager;

    @Inject
    Tracker tracker;

    /**
     * Set in onCreate. Used for Firebase and instance-id requests to the host.
     */
    private HostApi hostApi;

    /**
     * Created in onCreate and passed into ComponentProvider, so the component and this module
     * share one instance.
     */
    private OnlineStorageAccountManager onlineStorageAccountManager;

    public FileModule(boolean isDebugMode) {
        // Stores the debug flag in HostBuildConfig before anything else in the module is
        // initialised.
        HostBuildConfig.setIsDebug(isDebugMode);
    }

    @Override
    public void onCreate(Context moduleContext, HostApi apiOfHost, boolean firstRun) {
        // Sets up the ThreeTen date-time backport before any code that may use it runs.
        AndroidThreeTen.init(moduleContext);
        this.hostApi = apiOfHost;

        // The account manager must exist before ComponentProvider.init, which receives it.
        // Injection must follow init, because it reads the component that init sets up.
        onlineStorageAccountManager = new OnlineStorageAccountManager(moduleContext, hostApi);
        ComponentProvider.init(moduleContext, onlineStorageAccountManager, this, apiOfHost);
        ComponentProvider.getApplicationComponent().inject(this);
        Contract.initBaseUris(moduleContext);

        // Queued, not awaited: onCreate returns right after creating the notification channels.
        initAsyncComponents(moduleContext);
        moduleNotificationManager.createChannels();
    }

    private void initAsyncComponents(Context moduleContext) {
        // Everything in this block runs through rxCommandExecutor, not directly inside onCreate.
        rxCommandExecutor.execute(() -> {
            TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
            // Progress left in the queue is cleared before the transfer services are kicked at the
            // end of this block.
            transferQueueHelper.clearProgressInQueue();
            autoUploadManager.startOrStopAutoUpload();
            scheduleConfigDownloadJobs(moduleContext);

            new GlideDiskCacheCleanUpWorker.Enqueuer(moduleContext).enqueue();
            // The retry worker is only kept when auto upload is on and no item failed for exceeded
            // quota. Otherwise it is cancelled, so a retry worker queued earlier does not keep
            // running.
            if (autoUploadManager.isAutoUploadEnabled() && !transferQueueHelper.hasQuotaExceededFailedItem()) {
                new UploadQueueRetryingWorker.Enqueuer(moduleContext).enqueue();
            } else {
                new UploadQueueRetryingWorker.Enqueuer(moduleContext).cancel();
            }
            transferQueueHelper.kickTransferServices();

            // The token arrives asynchronously, and all accounts are registered once it does. With
            // push disabled, the host is asked to remove the instance id instead.
            if (cloudPush.isPushEnabled()) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> cloudPush.registerAccountsForPush(instanceIdResult.getToken()));
            } else {
                hostApi.requestInstanceIdRemoval();
            }
        });
    }

    private void scheduleConfigDownloadJobs(Context moduleContext) {
        new AppSettingsCocosWorker.Enqueuer(moduleContext).enqueue();
        new DownloadPclConfigWorker.Enqueuer(moduleContext).enqueue();
        new FaqCocosWorker.Enqueuer(moduleContext).enqueue();
    }

    @Override
    public Push getPush() {
        // Each call returns a new adapter. All of them share the injected cloudPush and
        // pushMessageHandler.
        return new Push() {
            @Override
            public void registerPush(String pushToken) {
                // An empty or missing token is only logged, and nothing is registered.
                if (!StringUtils.isEmpty(pushToken)) {
                    Timber.d("New FCM token received from host");
                    cloudPush.registerAccountsForPush(pushToken);
                } else {
                    Timber.d("Empty FCM token received from host");
                }
            }

            @Override
            public void handlePushMessage(Intent intent) {
                Timber.d("Push received");
                pushMessageHandler.handlePushMessage(intent);
            }

            @Override
            public boolean isFCMRequired() {
                return cloudPush.isPushEnabled();
            }

            @Override
            public String getSupportedFCMType() {
                return CLOUD_STORAGE;
            }
        };
    }

    @Override
    public Settings getSettings() {
        // The lambda ignores nothing but the context: it always opens SettingsActivity.
        return context -> new Intent(context, SettingsActivity.class);
    }

    @Override
    public Fragments getFragments() {
        return new FileFragments();
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return new AccountEvents() {
            @Override
            public void onAccountDeleted(HostAccount account) {
                // A null account, or one the manager does not know, is ignored.
                if (account != null) {
                    OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getAccount(new AccountId(account.getUuid()));
                    if (onlineStorageAccount != null) {
                        if (cloudPush.isPushEnabled()) {
                            // Unregistering and the local removal both run inside the token
                            // success listener. The account is therefore unregistered while the
                            // manager still holds it.
                            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
                                cloudPush.unregisterAccountFromPush(instanceIdResult.getToken(), onlineStorageAccount);
                                onlineStorageAccountManager.onAccountDeleted(account);
                            });
                        } else {
                            onlineStorageAccountManager.onAccountDeleted(account);
                        }
                    }

                }
            }

            @Override
            public void onAccountAdded(HostAccount account) {
                // The account is stored first. When push is enabled, the host is then asked to
                // initialise Firebase, which supplies a token for it.
                onlineStorageAccountManager.onAccountAdded(account);
                if (cloudPush.isPushEnabled()) {
                    hostApi.requestFirebaseInitialization();
                }
            }

            @Override
            public void onTokenRefreshed(HostAccount account) {
                onlineStorageAccountManager.onTokenRefreshed(account);
            }

            @Override
            public void onAccountSelected(HostAccount account) {
                onlineStorageAccountManager.onAccountSelected(account);
            }
        };
    }

    @Override
    public IntentResolver getIntentResolver() {
        return new OnlineStorageIntentResolver();
    }

    @Override
    public AttentionMessage getAttentionMessage(HostAccount account) {
        // The tracker is called only when a message is actually returned for the account.
        AttentionMessage attentionMessage = attentionMessagesManager.getAttentionMessage(account);
        if (attentionMessage != null) {
            tracker.callTracker(TrackerSection.SPOTLIGHT_DIALOG_RESPONSE);
        }
        return attentionMessage;
    }

    @Override
    public void onAttentionMessageDisplayed(int attentionId) {
        attentionMessagesManager.onAttentionIndicatorDisplayed(attentionId);
    }

    @Override
    public List<LoginWizardStep> getLoginWizardSteps(HostAccount hostAccount, LoginWizardHostCallback callback) {
        // The auto-upload step is offered only when no backup account is set yet and the host
        // account has the CLOUD capability. In every other case the wizard gets an empty list.
        if (onlineStorageAccountManager.getAutobackupAccountId() == null && hostAccount.getCapabilities().contains(Capability.CLOUD)) {
            return Collections.singletonList(new AutoUploadLoginWizardStep(hostAccount, callback));
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isPushSupported() {
        return true;
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        return true;
    }

    /**
     * Supplies the drawer and main fragments to the host. It holds no state, so a new instance per
     * getFragments call is harmless.
     */
    private static class FileFragments implements Fragments {

        @Override
        public Fragment getNavigationDrawerFragment(Bundle arguments) {
            return NavigationDrawerFragment.newInstance(arguments);
        }

        @Override
        public String getNavigationDrawerFragmentTag() {
            return NavigationDrawerFragment.TAG;
        }

        @Override
        public ModuleFragmentApi getMainFragment(Bundle arguments) {
            // The arguments bundle is not passed on: the main fragment is always created without
            // it.
            return SmartDriveFragment.newInstance();
        }
    }
}
