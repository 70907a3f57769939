/*
 * Sets up the mail app process. onCreate first builds the application component through
 * ComponentProvider and registers crash reporting, then initializes Firebase, then injects the
 * @Inject fields before any of them is read. After that it configures jobs, emoji fonts, lifecycle
 * observers, logging and tracking. Slower work goes to RxJava Completables on the io scheduler:
 * notification channels, the advertising id, workers, the launcher badge, poll scheduling and
 * account cleanup. Module and push setup run only in the mail process. The static screenshot flag
 * and the cached advertising id are shared with the rest of the app through accessors, and
 * subclasses supply the modules manager through createModulesManager.
 */
package com.meltarix.portal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdvertisingIdGetter;
import com.meltarix.portal.android.lib.LoginLogicConfig;
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent;
import com.meltarix.portal.android.lib.debug.StrictModeEnabler;
import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.receiver.SendBrainPixelWorker;
import com.meltarix.portal.appmon.AppMonUncaughtExceptionHandler;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.core.protocol.transfer.BinaryTempFileBody;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.providers.AttachmentProviderInvocationException;
import com.meltarix.portal.database.providers.TokenBasedAttachmentProvider;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.GenericJobCreator;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.MailJobCreator;
import com.meltarix.portal.evernotejob.MailPollJobCreator;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AnnotationBugFixHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker;
import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ActivityScreenTimeTracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingType;
import com.meltarix.portal.trackingcrashes.DisabledCrashManager;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.sentry.SentryCrashManager;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.util.ComposeToggle;
import com.meltarix.portal.util.logging.FileLogTree;

import dagger.Lazy;

import de.infonline.lib.IOLSessionType;
import de.web.mobile.android.mail.R;

import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

@SuppressLint("Registered")
public class MailApplication extends Application implements Configuration.Provider {

    /**
     * Key in the default shared preferences that loadScreenShotsEnabled reads; a missing key
     * counts as true.
     */
    private static final String PREF_ENABLE_SCREENSHOTS = "enable_screenshots";

    /**
     * Process-wide flag that stays true until onCreate loads the stored value;
     * setScreenshotsEnabled changes it in memory only and does not write the preference.
     */
    private static boolean screenshotsEnabled = true;

    /**
     * Key under which retrieveAdvertisingId stores the id, so getAdvertisingId can return the
     * stored value while the field is still empty.
     */
    private static final String PREF_ADVERTISING_ID = "advertisingId";
    /**
     * Filled on an io thread by retrieveAdvertisingId, or lazily from preferences by
     * getAdvertisingId.
     */
    private String advertisingId;

    public static final int NOTIFICATION_LED_ON_TIME = 500;
    public static final int NOTIFICATION_LED_OFF_TIME = 2000;
    /**
     * Opaque red in Android's ARGB color int layout.
     */
    public static final int NOTIFICATION_LED_SENDING_FAILURE_COLOR = 0xffff0000;

    public static final String FOLDER_NONE = "-NONE-";
    public static final String IDENTITY_HEADER = "X-K9mail-Identity";

    public static final String LOCAL_UID_PREFIX = "K9LOCAL:";
    public static final String UNBEKANNT = "Unbekannt";

    public static final int SEND_FAILED_NOTIFICATION = -1500;

    /**
     * Set only by initAfterOnCreate, which onCreate calls only in the mail process; in other
     * processes it stays null and getModulesManager throws.
     */
    private AbstractModulesManager modulesManager;

    @Inject
    protected Preferences preferences;

    @Inject
    protected DeveloperOptions developerOptions;

    @Inject
    protected PinLockLifecycleObserver pinLockLifecycleObserver;

    @Inject
    protected ProcessHelper processHelper;

    @Inject
    protected FeatureManager featureManager;

    @Inject
    protected ComposeToggle composeToggle;

    @Inject
    protected MailAppMonProxy mailAppMonProxy;

    /**
     * Lazy, so the PollController is created only when schedulePollIfNecessary first calls get()
     * on its io thread, not during injection.
     */
    @Inject
    protected Lazy<PollController> pollController;

    @Inject
    protected ConsentStatusProvider consentStatusProvider;

    @Inject
    protected ActivityScreenTimeTracker activityScreenTimeTracker;

    @Inject
    protected GradleModuleInitializer gradleModuleInitializer;

    /**
     * Read once at startup; the default true matches the field's initial value.
     */
    private static void loadScreenShotsEnabled(SharedPreferences preferences) {
        screenshotsEnabled = preferences.getBoolean(PREF_ENABLE_SCREENSHOTS, true);
    }

    public static boolean isScreenshotsEnabled() {
        return screenshotsEnabled;
    }

    public static void setScreenshotsEnabled(boolean screenshotsEnabled) {
        MailApplication.screenshotsEnabled = screenshotsEnabled;
    }

    /**
     * Returns the modulesManager related to this MailApplication.
     *
     * @return {@link AbstractModulesManager} of this {@link MailApplication}.
     */
    public AbstractModulesManager getModulesManager() {
        // Throws instead of returning null, because the field is assigned only after
        // initAfterOnCreate has run.
        if (modulesManager == null) {
            throw new IllegalStateException("modulesManager is null, you're trying to use it before initialization!");
        }

        return modulesManager;
    }

    protected void setModulesManager(AbstractModulesManager modulesManager) {
        this.modulesManager = modulesManager;
    }

    @Override
    public void onCreate() {
        // Start of the duration reported as applicationOnCreate at the end of this method.
        long startTime = System.currentTimeMillis();
        super.onCreate();

        // Sends errors that RxJava cannot deliver, such as failures from the fire-and-forget
        // Completables below, to the log. RxJava's default handler would rethrow them and crash
        // the process.
        RxJavaPlugins.setErrorHandler(t -> Timber.e(t, "There was an uncaught exception in RxJava"));

        LoginLogicConfig.setBlockHttp(true);

        //Initialize early in onCreate()
        initComponentProvider();
        // Needs the component that initComponentProvider creates just above, because
        // setupCrashreporting gets the crash manager from the application component.
        setupCrashreporting();

        FirebaseApp.initializeApp(this);

        // Fills the @Inject fields. Every use of those fields must come after this line, for
        // example mailAppMonProxy on the next line and processHelper further down.
        ComponentProvider.getApplicationComponent().inject(this);

        AppMonUncaughtExceptionHandler.setup(mailAppMonProxy);

        // setWebViewDirectory calls WebView.setDataDirectorySuffix, which exists only from API 28
        // (P).
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            setWebViewDirectory();
        }

        gradleModuleInitializer.initialize();

        // Creates the JobManager singleton that schedulePollIfNecessary later reaches through
        // JobManager.instance().
        initJobManager();

        initEmojiCompat();

        initLifeCycleListeners();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setupTimber(sharedPreferences);

        // Computed once and reused for the three mail-process-only steps: strict mode, reach
        // tracking, and module and push setup.
        boolean isMailProcess = processHelper.isMailProcess();

        if (isMailProcess) {
            activateStrictModeForDebug();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        registerActivityLifecycleCallbacks(activityScreenTimeTracker);

        loadScreenShotsEnabled(sharedPreferences);

        // Returns at once and the work runs on an io thread, so notification channels and the
        // advertising id may not be ready when onCreate finishes.
        initAsyncComponents();

        if (isMailProcess) {
            setupAgof();
        }

        BinaryTempFileBody.setTempDirectory(getCacheDir());

        if (isMailProcess) {
            initAfterOnCreate();
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        scheduleJobs();
        schedulePollIfNecessary();
        deleteUnsupportedAccounts();

        composeToggle.toggleCompose(featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE));

        long endTime = System.currentTimeMillis();
        // Wall-clock duration of onCreate; for example, a start of 1000 ms and an end of 1350 ms
        // gives 350.
        mailAppMonProxy.sendEvent(new SingleDurationEvent("applicationOnCreate", endTime - startTime));
    }

    /**
     * Protected hook that creates the application component. It runs before injection, so an
     * override must not read injected fields.
     */
    protected void initComponentProvider() {
        ComponentProvider.init(this);
    }

    /**
     * From Android P, processes may not share one WebView data directory, so each process gets its
     * own suffix. The mail process uses a fixed suffix. Another process named, say, "com.x:sync"
     * becomes "com_x_sync", because every ':' and '.' is replaced by '_'. When the name is null,
     * no suffix is set.
     */
    private void setWebViewDirectory() {
        String currentProcessName = processHelper.getCurrentProcessName();

        if (processHelper.isMailProcess()) {
            WebView.setDataDirectorySuffix("mail_process");
        } else if (currentProcessName != null) {
            WebView.setDataDirectorySuffix(currentProcessName.replaceAll("[:.]", "_"));
        }
    }

    /**
     * On an io thread, removes from preferences each account that does not use the REST store. For
     * each account in the list, it also deletes the local database named after the account's uuid
     * plus ".db", if that file exists. Failures are only logged.
     */
    @SuppressLint("CheckResult")
    private void deleteUnsupportedAccounts() {
        Completable.fromAction(() -> {
            for (Account account : preferences.getAccounts()) {
                if (!account.isUsingRestStore()) {
                    preferences.deleteAccount(account);
                }
                String databasePath = account.getUuid() + ".db";
                if (getDatabasePath(databasePath).exists()) {
                    deleteDatabase(databasePath);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(() -> Timber.i("Unsupported accounts are deleted"), Timber::e);
    }

    /**
     * ProcessLifecycleOwner reports lifecycle events for the whole app rather than for single
     * activities, so the pin lock observer sees the app moving to the foreground and background.
     */
    private void initLifeCycleListeners() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(pinLockLifecycleObserver);
    }

    /**
     * Schedules the poll job only when some account has polling enabled and no job request tagged
     * "PollJob.TAG" exists yet, so repeated process starts do not add duplicate requests.
     */
    @SuppressLint("CheckResult")
    private void schedulePollIfNecessary() {
        Completable.fromAction(() -> {
            if (pollController.get().accountWithPollEnabledExists()
                    && JobManager.instance().getAllJobRequestsForTag("PollJob.TAG").isEmpty()) {
                ReschedulePollJob.schedule();
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(() -> Timber.i("Poll scheduled if necessary"), Timber::e);
    }

    /**
     * With the WorkManager backend turned off, the evernote job library picks another enabled API.
     * The three creators then map job tags to job instances.
     */
    private void initJobManager() {
        JobConfig.setLogcatEnabled(false);
        JobConfig.setApiEnabled(JobApi.WORK_MANAGER, false);
        JobManager jobManager = JobManager.create(MailApplication.this);
        jobManager.addJobCreator(new MailJobCreator());
        jobManager.addJobCreator(new MailPollJobCreator());
        jobManager.addJobCreator(new GenericJobCreator());
    }

    /**
     * Loads the emoji font through the Google Play services font provider, checked against the
     * certificate array resource. setReplaceAll(true) makes EmojiCompat draw all emoji with this
     * font, not only the ones the system lacks. Success and failure are only logged.
     */
    private void initEmojiCompat() {
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest);
        config.setReplaceAll(true);
        config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                Timber.d("EmojiCompat.Config - onInitialized");
                Timber.d("EmojiCompat load state: %s", EmojiCompat.get().getLoadState());
            }

            @Override
            public void onFailed(Throwable throwable) {
                Timber.d(throwable, "EmojiCompat.Config - onFailed");
            }
        });
        EmojiCompat.init(config);
    }

    /**
     * File logging into the cache directory is planted only when the debug_logging preference is
     * true.
     */
    private void setupTimber(SharedPreferences sharedPreferences) {
        boolean debug = sharedPreferences.getBoolean("debug_logging", false);
        if (debug) {
            Timber.plant(new FileLogTree(getCacheDir().getAbsolutePath()));
        }
    }

    private void scheduleJobs() {
        RequestPCLJob.schedule();
        RatingDialogJob.schedule();
        LocalPCLJob.schedule();
        CleanMailDatabaseJob.schedule();
        RetryOperationsJob.schedule();
        DownloadOnboardingWizardConfigJob.schedule();
        DownloadFAQConfigJob.schedule();
        DownloadTrustedDialogConfigJob.schedule();
    }

    /**
     * Notification channels exist only from Oreo (API 26), so older versions skip this. The result
     * of the cleanup call is passed to initAllNotificationChannels.
     */
    private void createNotificationChannels() {
        Timber.v("createNotificationChannels");
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            Timber.v("createNotificationChannels, do it, we are an Oreo or newer.");
            NotificationChannelManager nMgr = new NotificationChannelManager();
            nMgr.initAllNotificationChannels(nMgr.cleanWrongNotificationChannelsAndGroupsIfNecessary());
        }
    }

    /**
     * Runs these steps in order on one io thread. An exception in one step skips the rest and is
     * only logged.
     */
    @SuppressLint("CheckResult")
    private void initAsyncComponents() {
        Completable.fromAction(
                () -> {
                    createNotificationChannels();
                    // retrieveAdvertisingId blocks while it fetches the id, so it runs here and
                    // not on the main thread.
                    retrieveAdvertisingId();
                    schedulePostAviseWorker();
                    scheduleBrainPixelWorker();
                    ComponentProvider.getApplicationComponent().getLauncherBadge().showShortcutBadge();
                }
        )
        .subscribeOn(Schedulers.io())
        .subscribe(() -> Timber.i("Components initialized asynchronously"), Timber::e);
    }

    private void scheduleBrainPixelWorker() {
        Timber.v("Init SendBrainPixelWorker");
        SendBrainPixelWorker.schedule(this);
    }

    private void schedulePostAviseWorker() {
        Timber.v("Init PostAviseUserStateUpdateJob");
        PostAviseUserStateUpdateWorker.schedule(this);
    }

    /**
     * Initializes reach tracking only when the build enables feature_reach_tracking; user consent
     * is checked later in useReachTracking.
     */
    @SuppressWarnings("squid:S2696")
    protected void setupAgof() {
        if (hasReachTrackingFeature()) {
            initReachTracking();
        }
    }

    /**
     * Does nothing once modulesManager is set. Otherwise it gets the manager from the
     * createModulesManager hook and then calls registerPush, which reads the enabled modules from
     * that manager.
     */
    public void initAfterOnCreate() {
        if (modulesManager == null) {
            modulesManager = createModulesManager();
            registerPush();
        }
    }

    /**
     * Fetches the advertising id synchronously and stores it in the preferences.
     */
    protected void retrieveAdvertisingId() {
        // Blocking call; apply() then writes the value to disk asynchronously.
        advertisingId = new AdvertisingIdGetter().execute(getApplicationContext());
        Timber.d("Got the Advertising Id: %s", advertisingId);
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putString(PREF_ADVERTISING_ID, advertisingId);
        editor.apply();
    }

    /**
     * Enables FCM auto-init and registers with the REST push backend when needed. Otherwise it
     * disables auto-init, clears all registration states and stores an empty push token. For
     * example, modules answering false, true, false give true.
     */
    protected void registerPush() {
        // Push is enabled as soon as any enabled module requires FCM
        boolean fcmIsRequired = false;
        for (final ModulesAdapter enabledModule : modulesManager.getOrderedEnabledModules()) {
            // After a module returns true, the remaining modules are still iterated but are no
            // longer asked.
            if (!fcmIsRequired) {
                fcmIsRequired = enabledModule.isFCMRequired();
            }
        }

        if (fcmIsRequired) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            new RESTPushRegistrar().registerCloudMessaging(false);
        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            new RESTPushRegistrar().clearAllPushRegistrationStates();
            new FirebasePushPreferences().storePushToken("");
        }
    }

    public void setupCrashreporting() {
        ComponentProvider.getApplicationComponent().getCrashManager().register();
    }

    /**
     * Strict mode follows the developer options. The second argument is true unless the
     * debug_strict_mode_no_death preference, false by default, is set.
     */
    protected void activateStrictModeForDebug() {
        SharedPreferences sharedPreferences = preferences.getPreferences();
        boolean disableDeath = sharedPreferences.getBoolean("debug_strict_mode_no_death", false);
        StrictModeEnabler.activateStrictModeForDebugBuilds(developerOptions.shouldEnableStrictMode(), !disableDeath);
    }

    /**
     * Any Exception from the tracker setup is caught and logged, so onCreate goes on.
     */
    protected void initReachTracking() {
        try {
            Timber.d("initReachTracking");
            String key = getResources().getString(R.string.agof_appname);
            // The last argument is useReachTracking(), which is false when any user has opted out.
            InfOnlineReachTracker.init(getApplicationContext(), key, IOLSessionType.SZM, useReachTracking());
        } catch (Exception exception) {
            Timber.e(exception, "initReachTracking crashed, catching all Throwable");
        }
    }

    /**
     * True only when the build enables the feature and no user has opted out.
     */
    public boolean useReachTracking() {
        return hasReachTrackingFeature() && !consentStatusProvider.hasAnyUserTgpOptedOut();
    }

    private boolean hasReachTrackingFeature() {
        // Returns false rather than failing when getResources() returns null.
        return getResources() != null && getResources().getBoolean(R.bool.feature_reach_tracking);
    }

    /**
     * Not supported here; always throws {@link AttachmentProviderInvocationException}.
     */
    public TokenBasedAttachmentProvider getAttachmentProvider() {
        throw new AttachmentProviderInvocationException("getAttachmentProvider");
    }

    /**
     * Falls back to the stored value when the field is null or empty, for example before
     * retrieveAdvertisingId has finished. With nothing stored, it returns "0". The value it loads
     * is kept in the field.
     */
    public String getAdvertisingId() {
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = preferences.getPreferences().getString(PREF_ADVERTISING_ID, "0");
        }
        return advertisingId;
    }

    /**
     * attachBaseContext runs before onCreate, so the annotation classes are loaded before any
     * other setup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        AnnotationBugFixHelper.loadAnnotationClasses();
    }

    /**
     * Starts from DisabledCrashManager and replaces it with SentryCrashManager only when crash
     * tracking is allowed and SENTRY is selected. An opt-out or any other type gives the disabled
     * manager.
     */
    public CrashManager provideCrashManager(final CrashTrackingType selectedCrashManager,
                                            final CrashTrackingOptOutPreferences optOutPreferences) {
        CrashManager selectedCrashManagerInstance = new DisabledCrashManager();

        if (optOutPreferences.isCrashTrackingAllowed()) {
            switch (selectedCrashManager) {
                case SENTRY:
                    selectedCrashManagerInstance = new SentryCrashManager(this, new TimeHelper(),
                            PreferenceManager.getDefaultSharedPreferences(this));
                    break;
                default:
                    selectedCrashManagerInstance = new DisabledCrashManager();
                    break;
            }
        }

        return selectedCrashManagerInstance;
    }

    public IOLSessionType provideIOLSessionType() {
        return IOLSessionType.SZM;
    }

    /**
     * Provides WorkManager's configuration on demand, here with default settings.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Overwrite this method to abstract the modulesManager.
     *
     * @return {@link AbstractModulesManager} of this {@link MailApplication}.
     */
    protected AbstractModulesManager createModulesManager() {
        return null;
    }
}
