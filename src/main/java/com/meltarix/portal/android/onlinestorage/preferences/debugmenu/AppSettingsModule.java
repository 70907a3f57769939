/*
 * Builds a debug-drawer panel of checkboxes and buttons for inspecting and changing app settings
 * at runtime. The constructor fills the injected fields from the application component.
 * onCreateView inflates the layout, calls bindView to cache the checkboxes and attach every
 * listener, then sets each checkbox from default shared preferences or from a config object. Each
 * toggle handler writes its new state back to the same source it was read from. The buttons
 * enqueue workers, clear stored preferences, start downloads, post fake notifications or push
 * messages, or crash the app on purpose, and the drawer lifecycle callbacks do nothing.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightStore;
import com.meltarix.portal.android.onlinestorage.workers.GlideDiskCacheCleanUpWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker;

import javax.inject.Inject;

import io.palaima.debugdrawer.base.DebugModule;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Debug menu item for application settings.
 */
public class AppSettingsModule implements DebugModule {

    /**
     * Keys in the default shared preferences; each one is read in onCreateView to set its checkbox
     * and written by that checkbox's toggle handler.
     */
    public static final String PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts";
    public static final String PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED = "debug_autobackup_hard_kill_switch";
    public static final String PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED = "debug_autobackup_soft_kill_switch";
    public static final String PREF_DEBUG_STRICT_MODE = "debug_strict_mode";
    public static final String PREF_DEBUG_MVVM_RESOURCE_EXPLORER = "debug_mvvm_resource_explorer";
    public static final String PREF_DEBUG_USE_COCOS_DRAFT = "debug_use_cocos_draft";

    /**
     * These stay null until bindView assigns them from the inflated layout, so nothing may touch
     * them before onCreateView runs.
     */
    private AppCompatCheckBox developmentSettingsCheckbox;
    private AppCompatCheckBox trackingToastCheckbox;
    private AppCompatCheckBox autoBackupHardKillSwitch;
    private AppCompatCheckBox autoBackupSoftKillSwitch;
    private AppCompatCheckBox strictModeSwitch;
    private AppCompatCheckBox useMvvmResourceExplorerSwitch;
    private AppCompatCheckBox useExperimentalTimelineSwitch;
    private AppCompatCheckBox useDraftForCocosSwitch;

    /**
     * All injected fields are filled inside the constructor, so they can be used as soon as the
     * object exists, including in onCreateView.
     */
    @Inject
    Context context;
    @Inject
    DevelopmentConfig developmentConfig;
    @Inject
    TimelineSearchSpotlightStore timelineSearchSpotlightStore;
    @Inject
    AttentionMessageStore attentionMessageStore;
    @Inject
    OnboardingStore onboardingStore;
    @Inject
    AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences;
    @Inject
    AutoBackupAdvertising autoBackupAdvertising;
    @Inject
    NotificationManager notificationManager;
    @Inject
    CocosPCLConfiguration pclConfiguration;
    @Inject
    ApplyAppSettingsCommandProvider cocosCommandProvider;
    @Inject
    FaqCommandProvider faqCommandProvider;
    @Inject
    PushMessageHandler pushMessageHandler;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    ExperimentalFeaturesConfig experimentalFeaturesConfig;

    /**
     * Injection comes from the application-wide component, so this module shares the app's
     * singletons instead of building its own.
     */
    public AppSettingsModule() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated without attaching to the parent; the view is returned so the drawer can add it.
        View view = layoutInflater.inflate(R.layout.cloud_debug_module_content, parent, false);
        // Must run before the setChecked calls below, because it assigns the checkbox fields they
        // use.
        bindView(view);

        // bindView attaches listeners before these calls, so any setChecked that changes a box's
        // current state also fires its handler. For example, a stored true for the hard kill
        // switch would write true again and call startOrStopAutoUpload while the view is being
        // built.
        trackingToastCheckbox.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_TRACKING_TOASTS, false));
        autoBackupHardKillSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, false));
        autoBackupSoftKillSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, false));
        // Development mode and the experimental timeline are read from config objects, not from
        // default shared preferences.
        developmentSettingsCheckbox.setChecked(developmentConfig.isDevelopmentModeOn());
        // Strict mode falls back to true when no value is stored, while every other preference
        // read here falls back to false.
        strictModeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_STRICT_MODE, true));
        useMvvmResourceExplorerSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_MVVM_RESOURCE_EXPLORER, false));
        useExperimentalTimelineSwitch.setChecked(experimentalFeaturesConfig.isExperimentalTimelineEnabled());
        useDraftForCocosSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_USE_COCOS_DRAFT, false));

        return view;
    }

    /**
     * Looks up each widget by id and wires it to its handler. Checkboxes pass only their new
     * state. Buttons call a handler that takes no arguments.
     */
    private void bindView(View view) {
        developmentSettingsCheckbox = view.findViewById(R.id.development_settings_enabled);
        trackingToastCheckbox = view.findViewById(R.id.debug_tracking_toast_switch);
        autoBackupHardKillSwitch = view.findViewById(R.id.debug_autobackup_hard_killswitch);
        autoBackupSoftKillSwitch = view.findViewById(R.id.debug_autobackup_soft_killswitch);
        strictModeSwitch = view.findViewById(R.id.debug_strict_mode_switch);
        useMvvmResourceExplorerSwitch = view.findViewById(R.id.debug_mvvm_resource_explorer_switch);
        useExperimentalTimelineSwitch = view.findViewById(R.id.debug_experimental_timeline_switch);
        useDraftForCocosSwitch = view.findViewById(R.id.debug_use_cocos_draft);

        // The lambdas ignore buttonView; every handler needs only the new checked state.
        developmentSettingsCheckbox.setOnCheckedChangeListener((CompoundButton buttonView,
                boolean isChecked) -> onDevelopmentSettingToggled(isChecked));

        trackingToastCheckbox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onDebugTrackingToggled(isChecked));

        autoBackupHardKillSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onDebugHardKillSwitchToggled(isChecked));

        autoBackupSoftKillSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onDebugSoftKillSwitchToggled(isChecked));

        strictModeSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onStrictModeSwitchToggled(isChecked));

        useMvvmResourceExplorerSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onUseMvvmResourceExplorerToggled(isChecked));

        useExperimentalTimelineSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onUseExperimentalTimelineToggled(isChecked));

        useDraftForCocosSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)
                -> onUseDraftForCocos(isChecked));

        // Plain buttons start here; each click runs a one-shot action and keeps no state in this
        // module.
        view.findViewById(R.id.debug_upload_queue_retry_job)
                .setOnClickListener((View v) ->
                        onUploadQueueRetryingClicked());

        view.findViewById(R.id.debug_glide_disk_cache_clean_up)
                .setOnClickListener((View v) -> onGlideDiskCacheCleanUpClicked());

        view.findViewById(R.id.debug_autobackup_reset_timeline_spotlight_preferences)
                .setOnClickListener((View v) -> onTimelineSearchSpotlightResetClicked());

        view.findViewById(R.id.debug_autobackup_reset_attention_message_preferences)
                .setOnClickListener((View v) -> onAttentionMessageResetClicked());

        view.findViewById(R.id.debug_autobackup_reset_autobackup_advertising_preferences)
                .setOnClickListener((View v) -> onAutobackupAdvertisingResetClicked());

        view.findViewById(R.id.debug_trigger_pcl_download)
                .setOnClickListener((View v) -> onPclDownloadClicked());

        view.findViewById(R.id.debug_trigger_cocos_download)
                .setOnClickListener((View v) -> onDownloadCocosConfigClicked());

        view.findViewById(R.id.trigger_auto_backup_advertisement_notification)
                .setOnClickListener((View v) -> triggerAutoBackupNotification());

        view.findViewById(R.id.trigger_new_backup_folder_notification)
                .setOnClickListener((View v) -> triggerNewFolderNotification());

        // The lambda parameter is unused, as in the other click listeners.
        view.findViewById(R.id.trigger_application_performance_monitoring_logs_upload)
                .setOnClickListener(view17 -> triggerApmUpload());

        view.findViewById(R.id.trigger_rating_dialog_download)
                .setOnClickListener((View v) -> triggerRatingDialogDownload());

        view.findViewById(R.id.debug_make_crash)
                .setOnClickListener((View v) -> makeCrash());

        view.findViewById(R.id.debug_trigger_faq_download)
                .setOnClickListener(view16 -> downloadFaqClicked());

        view.findViewById(R.id.debug_autoupload_resuming_job)
                .setOnClickListener(view17 -> onAutoUploadResumedClicked());

        view.findViewById(R.id.debug_show_share_notification)
                .setOnClickListener(view17 -> showTestNotificationForWritableShare());
    }

    /**
     * Queues the monitoring-log worker through its debug entry point, so the upload runs under
     * WorkManager instead of on the click thread.
     */
    private void triggerApmUpload() {
        new MonitoringLogWorker.Enqueuer(context).enqueueDebug();
    }

    /**
     * Runs the FAQ command on the RxJava io scheduler, so the download stays off the main thread.
     * The subscription is not stored, so it cannot be cancelled when the drawer closes.
     */
    private void downloadFaqClicked() {
        Completable
                .fromAction(() -> faqCommandProvider.getCommand().doCommand())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Fakes an incoming push message. A hand-written JSON string with dataType WRITABLE_SHARE,
     * action CREATE, count 2 and two child resources, each with a parent id, is passed to the same
     * handler that real push intents reach.
     */
    private void showTestNotificationForWritableShare() {
        String cloudData = "{\n"
                + "        \"dataType\":\"WRITABLE_SHARE\",\n"
                + "        \"timestamp\":\"" + 2639856298562L + "\",\n"
                + "        \"onlinestorageServiceId\":\"" + "334341712128246062"
                + "\",\n"
                + "        \"data\": {\n"
                + "          \"firstModificationMillis\":153985628562,\n"
                + "          \"lastModificationMillis\":153985641535,\n"
                + "          \"count\":2,\n"
                + "          \"resourceId\":\"601590098542199228\",\n"
                + "          \"action\":\"CREATE\",\n"
                + "          \"resources\":[\n"
                + "              {\n"
                + "                  \"resourceId\":\"39568932692\",\n"
                + "                  \"parentResourceId\":\"29568632692\"\n"
                + "              },\n"
                + "              {\n"
                + "                  \"resourceId\":\"39568932693\",\n"
                + "                  \"parentResourceId\":\"29568632693\"\n"
                + "              }\n"
                + "                  ]\n"
                + "              }\n"
                + "      }";
        // The payload goes in the cloudData extra of an Intent with action Push, which is the
        // shape handlePushMessage is given here.
        Intent intent = new Intent("Push");
        intent.putExtra("cloudData", cloudData);
        pushMessageHandler.handlePushMessage(intent);
    }

    /**
     * The lint suppressions only silence warnings about permissions and test-only access; they do
     * not change how the call behaves.
     */
    @SuppressLint({"MissingPermission", "VisibleForTests"})
    private void triggerAutoBackupNotification() {
        autoBackupAdvertising.showAdvertisingNotification();
    }

    private void triggerNewFolderNotification() {
        // Shows the new-folder notification for a fixed BackupFolder whose display name marks it
        // as a debug folder; no real folder is scanned.
        notificationManager.showNewFolderNotification(new BackupFolder("Virtual Folder For Debug", 1, "path", 1, 1,
                false, false));
    }

    /**
     * The DebugModule callbacks below do nothing, because all of this module's state is loaded in
     * onCreateView and changed only by its listeners.
     */
    @Override
    public void onStart() {
        //Intentionally left empty.
    }

    @Override
    public void onStop() {
        //Intentionally left empty.
    }

    @Override
    public void onOpened() {
        //Intentionally left empty.
    }

    @Override
    public void onClosed() {
        //Intentionally left empty.
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        //Intentionally left empty.
    }

    /**
     * Compares the new state with the stored value, using false when none is stored, and writes
     * and shows a toast only when they differ. For example, with true stored, unchecking gives
     * false != true, so false is saved and the user is asked to restart the app.
     */
    private void onStrictModeSwitchToggled(boolean isChecked) {
        if (isChecked != PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_STRICT_MODE, false)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_STRICT_MODE, isChecked)
                    .apply();
            showToast("Plz kill the app and run again to re-init");
        }
    }

    /**
     * Every message here uses a long toast with a red background when a toast view exists.
     */
    private void showToast(final String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        // a text toast has no view of its own for apps targeting API 30 and later
        if (toastView != null) {
            toastView.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
        toast.show();
    }

    /**
     * Hands cache cleanup to its worker's debug enqueue, so the click returns at once.
     */
    private void onGlideDiskCacheCleanUpClicked() {
        new GlideDiskCacheCleanUpWorker.Enqueuer(context).enqueueDebug();
    }

    /**
     * Queues the upload-queue retry worker through its debug entry point, the same way as the
     * other debug worker buttons.
     */
    private void onUploadQueueRetryingClicked() {
        new UploadQueueRetryingWorker.Enqueuer(context).enqueueDebug();
    }

    /**
     * Unlike the other worker buttons, this one goes through the plain enqueue method with an
     * explicit argument.
     */
    private void onAutoUploadResumedClicked() {
        new AutoUploadResumingWorker.Enqueuer(context).enqueue(10);
    }

    /**
     * Persistence is left to DevelopmentConfig; onCreateView reads the state back from there
     * through isDevelopmentModeOn.
     */
    private void onDevelopmentSettingToggled(boolean isChecked) {
        developmentConfig.setDevelopmentModeOn(isChecked);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private void onDebugTrackingToggled(boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_TRACKING_TOASTS, isChecked)
                .apply();
    }

    /**
     * Saved with apply, like the tracking-toast setting; no other component is notified of the
     * change here.
     */
    private void onUseMvvmResourceExplorerToggled(boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_DEBUG_MVVM_RESOURCE_EXPLORER, isChecked).apply();
    }

    /**
     * Stored through ExperimentalFeaturesConfig, the same object onCreateView reads the state
     * from.
     */
    private void onUseExperimentalTimelineToggled(boolean isChecked) {
        experimentalFeaturesConfig.setExperimentalTimelineEnabled(isChecked);
    }

    /**
     * Only saves the flag; nothing here starts a new settings download.
     */
    private void onUseDraftForCocos(boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DEBUG_USE_COCOS_DRAFT, isChecked)
                .apply();
    }

    /**
     * commit writes synchronously, so the preference is saved before the auto-upload manager,
     * fetched from the application component at call time, decides whether to start or stop. The
     * lint suppression only silences the warning about using commit instead of apply.
     */
    @SuppressLint("ApplySharedPref")
    private void onDebugHardKillSwitchToggled(boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, isChecked).commit();
        ComponentProvider.getApplicationComponent().getAutoUploadManager().startOrStopAutoUpload();
    }

    @SuppressLint("ApplySharedPref")
    private void onDebugSoftKillSwitchToggled(boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, isChecked).commit();
        ComponentProvider.getApplicationComponent().getAutoUploadManager().startOrStopAutoUpload();
    }

    /**
     * Clears the spotlight store, then shows a toast to confirm the reset.
     */
    private void onTimelineSearchSpotlightResetClicked() {
        timelineSearchSpotlightStore.clear();
        showToast("Preferences of Timeline Search Spotlight are reseted");
    }

    /**
     * One click clears both the attention-message store and the onboarding store.
     */
    private void onAttentionMessageResetClicked() {
        attentionMessageStore.clear();
        onboardingStore.clear();
        showToast("AttentionMessage and Onboarding preferences are reseted");
    }

    /**
     * Resetting is delegated to the advertising preferences object; the toast only confirms that
     * the call returned.
     */
    private void onAutobackupAdvertisingResetClicked() {
        autoBackupAdvertisingPreferences.resetPreferences();
        showToast("Autobackup advertising preferences are reseted");
    }

    /**
     * A new downloader factory is created for each click, and the refresh runs inside
     * RxCommandExecutor, not directly in the click listener.
     */
    private void onPclDownloadClicked() {
        new RxCommandExecutor().execute(() -> {
            PCLDownloaderFactory pclDownloaderFactory = new PCLDownloaderFactory();
            pclDownloaderFactory.createCocosInstance(pclConfiguration, context).refreshProductCommunicationLayers();
        });
    }

    /**
     * Fetches the apply-settings command on each click and runs it through a new
     * RxCommandExecutor.
     */
    private void onDownloadCocosConfigClicked() {
        new RxCommandExecutor().execute(() -> cocosCommandProvider.getApplyAppSettingsCommand().doCommand());
    }

    /**
     * Posts an event to the default EventBus; the download happens only if some subscriber handles
     * this event type.
     */
    private void triggerRatingDialogDownload() {
        EventBus.getDefault().post(new DebugRatingDialogDownloadTriggerEvent());
    }

    /**
     * Thrown from a click listener on the main thread and never caught, so it crashes the app on
     * purpose.
     */
    private void makeCrash() {
        throw new DebugTestException();
    }

    /**
     * Gives the test crash its own exception type, so its stack traces can be told apart from real
     * failures.
     */
    private static class DebugTestException extends RuntimeException {

    }
}
