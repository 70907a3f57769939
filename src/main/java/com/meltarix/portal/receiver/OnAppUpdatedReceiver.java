/*
 * Reacts to the package-replaced broadcast after an app update with a fixed sequence of migration
 * and maintenance steps. Injection happens on the first receive, while the injected fields are
 * still null. Push restart runs on its own thread, and PGP key reimport may also start one; every
 * other step runs in onReceive's order on the calling thread. Several steps guard themselves with
 * a marker in their own SharedPreferences file, written only after the work completes, so a step
 * that throws is attempted again on the next update. The rest run on every such broadcast.
 */
package com.meltarix.portal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.versionhistory.AppVersionHistory;
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.ContactSyncMigrationService;
import com.meltarix.portal.service.ServiceStarter;
import com.meltarix.portal.tracking.MailTrackerSections;

import java.io.File;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

public class OnAppUpdatedReceiver extends BroadcastReceiver {
    /**
     * Patch level for the mail-body cleanup; cleanMailBodies runs while the int stored under KEY
     * in its prefs file (0 when absent) is below this value.
     */
    private static final int RESET_MAIL_BODIES = 1;

    /**
     * Each PREF_ constant names a separate SharedPreferences file holding one migration's marker;
     * KEY, the RESET_DONE_ values and FIXED_POLL_FALLBACK_TIMES are keys inside those files.
     */
    private static final String PREF_RESET_MAIL_BODIES = "com.meltarix.android.reset_mail_bodies";

    private static final String PREF_RESET_BOARDING_WIZARD = "com.meltarix.android.reset_on_boarding_wizard";

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    Tracker tracker;

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    @Inject
    OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfig;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    /**
     * Recreated on every onReceive and used only to turn FIXED_ACCOUNT_NAMES into a comparable
     * version code.
     */
    protected ApplicationHelper applicationHelper;

    private static final String PREF_PGP_DB_CORRUPTED = "com.meltarix.android.pgp.db.corrupted";

    /**
     * Patch level for the PGP reimport, compared with the int under KEY in the PGP prefs file; a
     * device that stored a lower level reruns the reimport once.
     */
    private static final int IS_ENCRYPTED_CALCULATED_WRONG = 1;

    /**
     * The same key name is used in two different prefs files, so the mail-body and PGP patch
     * levels do not overwrite each other.
     */
    private static final String KEY = "patch_applied";

    private static final String PREF_RESET_FOLDERS_ETAG = "com.meltarix.android.reset_folders_etag";

    private static final String PREF_FIX_FALLBACK_POLL_TIME_FOR_PUSH = "com.meltarix.android.fix_fallback_poll_time";

    private static final String FIXED_POLL_FALLBACK_TIMES = "fix_poll_fallback_time";

    /**
     * A version string rather than a prefs key; migrateAndroidAccounts converts it with
     * generateVersionCodeInt before comparing.
     */
    private static final String FIXED_ACCOUNT_NAMES = "5.7";

    /**
     * Never written by this class; resetFoldersEtag only removes it when it sets the newer marker.
     */
    private static final String RESET_DONE_6_7 = "reset_done_6.7";

    private static final String RESET_DONE_6_14 = "reset_done_6.14";

    private static final String RESET_DONE_6_16 = "reset_done_6.16";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // mailProviderClient serves as the "not yet injected" signal, since the component's inject
        // call sets all injected fields together.
        if (mailProviderClient == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }

        applicationHelper = new ApplicationHelper();
        final String action = intent.getAction();
        // Any other broadcast action falls through and the receiver does nothing.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            Timber.d("App updated, restarting push and migrate to ui db, if necessary");

            // Push setup runs on a separate thread, so the remaining steps below do not wait for
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    restartPusher();
                }
            }).start();

            PrefsAppVersionHistoryFactory factory = new PrefsAppVersionHistoryFactory();
            // The version history is read before any migration runs; only migrateAndroidAccounts
            // uses it.
            AppVersionHistory appVersionHistory = factory.appVersionHistoryInfo(context);

            reimportPgpKeys();
            cleanMailBodies();
            updateConfig();
            migrateAndroidAccounts(context, appVersionHistory);
            cleanUpGCMPushArtifacts();
            fixLastNotifiedDate();
            playStoreAvailabilityHelper.showPlayStoreRequiredNotification();

            resetFoldersEtag();
            resetSmartInboxOnboardinWizard();
            updateSmartInboxPermissions();

            setDefaultPollInterval();
        }
    }

    private void updateSmartInboxPermissions() {
        // The application context is passed to the worker scheduler instead of the receiver's
        // context.
        Context appContext = context.getApplicationContext();
        for (Account account : preferences.getAccounts()) {
            SmartInboxPermissionsReloadWorker.schedule(appContext, account.getId());
        }
    }

    protected void setDefaultPollInterval() {
        Timber.v("setDefaultPollInterval()");

        SharedPreferences prefs = context.getSharedPreferences(PREF_FIX_FALLBACK_POLL_TIME_FOR_PUSH, Context
                .MODE_PRIVATE);
        // The marker is written after the loop whether or not Play services were available. So
        // intervals change only on the first update that finds no marker; if Play services were
        // missing then, later updates leave the intervals alone.
        if (!prefs.contains(FIXED_POLL_FALLBACK_TIMES)) {

            for(Account account : preferences.getAccounts()) {
                if (playStoreAvailabilityHelper.isGooglePlayServiceAvailable()) {

                    Timber.v("Set poll interval to 3 hours for account %s", account);

                    // 180 minutes, the three hours named in the log line above.
                    account.setAutomaticCheckIntervalMinutes(180);
                    account.save(preferences, false);
                }
            }

            prefs.edit().putBoolean(FIXED_POLL_FALLBACK_TIMES, true).apply();
        }
    }

    private void resetSmartInboxOnboardinWizard() {
        Timber.v("resetSmartInboxOnboardinWizard()");

        SharedPreferences prefs = context.getSharedPreferences(PREF_RESET_BOARDING_WIZARD, Context.MODE_PRIVATE);
        // Guarded by the RESET_DONE_6_14 marker, so the shown count is reset once, on the first
        // update that finds no marker.
        if (!prefs.contains(RESET_DONE_6_14)) {
            Timber.v("resetSmartInboxOnboardinWizard() - onboardingWizardConfig.resetShownCount()");

            onboardingWizardConfig.resetShownCount();

            prefs.edit().putBoolean(RESET_DONE_6_14, true).apply();
        }
    }

    private void resetFoldersEtag() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_RESET_FOLDERS_ETAG, Context.MODE_PRIVATE);
        if (!prefs.contains(RESET_DONE_6_16)) {
            for(Account account : preferences.getAccounts()) {
                account.setFoldersEtag(null);
                account.save(preferences, false);
            }

            // The single apply both drops the older 6.7 marker and sets the 6.16 one, so devices
            // that already ran the earlier reset still get this one once.
            prefs.edit().remove(RESET_DONE_6_7).putBoolean(RESET_DONE_6_16, true).apply();
        }
    }

    private void fixLastNotifiedDate() {
        for (Account account : preferences.getAccounts()) {
            final long lastNotifiedInternalDate = account.getLastNotifiedInternalDate();
            // Example: a stored date one day ahead of now is sent to the tracker with its raw
            // value, then reset to 0 and saved. Dates at or before now are left untouched. No
            // marker guards this, so it runs on every update.
            if (lastNotifiedInternalDate > System.currentTimeMillis()) {
                tracker.callTracker(MailTrackerSections.FIX_LAST_NOTIFIED_DATE_FROM_FUTURE,
                        "wrongdate=" + lastNotifiedInternalDate);
                account.setLastNotifiedInternalDate(0L);
                account.save(preferences, true);
            }
        }
    }

    private void cleanUpGCMPushArtifacts() {
        // The parent of the files directory is the app's data directory, so this points into
        // shared_prefs, where Android keeps SharedPreferences XML files.
        String oldPushSharedPreferencesPath = context.getFilesDir().getParent()
                + "/shared_prefs/GCMSharedPrefs.xml";
        File oldPushSharedPreferencesFile = new File(oldPushSharedPreferencesPath);

        if (oldPushSharedPreferencesFile.exists()) {
            // The log records whether delete() succeeded; a failed delete is only attempted again
            // on the next update, when the file still exists.
            Timber.d("Clean up old GCM push prefs; pref file deleted - %s", oldPushSharedPreferencesFile.delete());
        }
    }

    protected void updateConfig() {
        Timber.d("Force an update of our config.");
        new UserActionPerformer().doAppConfigUpdate(true);
    }

    private void cleanMailBodies() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_RESET_MAIL_BODIES, Context.MODE_PRIVATE);
        // Example: the first run reads 0, and 0 < 1, so the bodies directory is deleted and 1 is
        // stored; later updates skip. If the delete throws, 1 is not stored and the next update
        // tries again.
        int patchApplied = prefs.getInt(KEY, 0);
        File filesDir = context.getFilesDir();

        if (patchApplied < RESET_MAIL_BODIES) {
            Timber.v("cleanMailBodies");
            try {
                FileUtils.deleteDirectory(new File(filesDir, "bodies"));
                prefs.edit().putInt(KEY, RESET_MAIL_BODIES).apply();
            } catch (Exception e) {
                Timber.v(e, "exception is ignored on purpose");
            }
        }
    }

    private void restartPusher() {
        Timber.v("restartPusher");

        if (preferences.getAccounts().length > 0) {
            Account[] preferencesAccounts = preferences.getAccounts();
            for (Account account : preferencesAccounts) {
                // Only accounts that use push are set up again, each with setupPushing(account,
                // true).
                if (account.isUsingPush()) {
                    Timber.v("restartPusher for account %s", account.getName());
                    restNonPersistedCommandsExecutor.setupPushing(account, true);
                }
            }
        }
    }

    /**
     * Reimports the keys into the pgp keyring on a background thread, only once per patch level.
     */
    private void reimportPgpKeys() {
        // Declared final so the background thread below can write the marker to it.
        final SharedPreferences prefs = context.getSharedPreferences(PREF_PGP_DB_CORRUPTED, Context.MODE_PRIVATE);
        int patchApplied = prefs.getInt(KEY, 0);
        if (patchApplied < IS_ENCRYPTED_CALCULATED_WRONG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PGPProviderClient.reimportKeys(context);
                    // The marker is written only after reimportKeys returns on this thread; if it
                    // throws, no marker is stored and the next update starts the reimport again.
                    prefs.edit().putInt(KEY, IS_ENCRYPTED_CALCULATED_WRONG).apply();
                }
            }).start();

        }
    }

    protected void migrateAndroidAccounts(Context context, AppVersionHistory appVersionHistory) {
        Timber.i("migrateAndroidAccounts - previous version:" + appVersionHistory.previousVersion() +
                "current version: " + appVersionHistory.currentVersion());
        // The previous version is compared with the code for "5.7". Updates from an older version
        // start the contact sync migration through ServiceStarter's foreground path, while newer
        // ones skip it.
        if (appVersionHistory.previousVersion() < applicationHelper.generateVersionCodeInt(FIXED_ACCOUNT_NAMES)) {
            Timber.i("Condition met, migrating contact sync");

            final Intent contactSyncMigrationIntent = new Intent(context, ContactSyncMigrationService.class);
            ServiceStarter.startServiceAsForeground(context, contactSyncMigrationIntent);
        }
    }
}
