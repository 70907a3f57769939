/*
 * Brings the Android accounts of this app's account type in line with the app's stored accounts,
 * running as a foreground intent service. For each stored account it builds the Android account it
 * expects. If that account does not exist yet, it sets up contact sync and carries over the
 * earlier sync state. Afterwards, every Android account of the type that no stored account expects
 * is removed. The first loop fills the set of expected accounts and the second loop reads it, so
 * the two loops must stay in this order.
 */
package com.meltarix.portal.service;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public final class ContactSyncMigrationService extends ForegroundIntentService {

    public ContactSyncMigrationService() {
        // IntentService uses this name for its worker thread.
        super("ContactMigration");
    }

    @Override
    protected void handleIntent(Intent intent) {

        String androidAccountType = getString(R.string.account_type);

        Preferences prefs = ComponentProvider.getApplicationComponent().getPreferences();
        AccountManager androidAccountManager = AccountManager.get(this);

        Collection<Account> appAccounts = prefs.getAvailableAccounts();

        // This snapshot is used only to decide which accounts need setup; the removal pass below
        // asks the manager again.
        List<android.accounts.Account> existingAndroidAccounts = Arrays.asList(androidAccountManager
                .getAccountsByType(androidAccountType));

        // Every stored account adds its expected Android account here, whether or not it needed
        // setup, so none of them is removed below.
        Set<android.accounts.Account> requiredAndroidAccounts = new HashSet<>();

        for (Account appAccount : appAccounts) {
            android.accounts.Account androidAccount = appAccount.getShallowAndroidAccount(this);
            requiredAndroidAccounts.add(androidAccount);

            if (appAccount.hasAndroidAccount()) {
                // The expected account is missing, so the older account, named by e-mail address,
                // is read to carry over whether contacts sync was turned on.
                if (!existingAndroidAccounts.contains(androidAccount)) {
                    Timber.i("Android account %s needs to be renamed to %s", appAccount.getEmail(), appAccount
                            .getLoginName());
                    android.accounts.Account existingAndroidAccount = new
                            android.accounts.Account(appAccount.getEmail(), androidAccountType);
                    boolean enabledForContacts = ContentResolver.getSyncAutomatically(existingAndroidAccount,
                            "com.android.contacts");
                    appAccount.initializeContactSync(this, enabledForContacts);
                }
            } else {
                if (!existingAndroidAccounts.contains(androidAccount)) {
                    // Account has no Android account yet: a non-empty ETag stored under its UUID
                    // counts as contacts sync having been on. A missing key reads as an empty
                    // string and leaves it off.
                    SharedPreferences contactSyncPreferences = getSharedPreferences("SyncAdapter", MODE_PRIVATE);
                    String etag = contactSyncPreferences.getString("Etag_for_account_" + appAccount.getUuid(), "");
                    Timber.d("Starting migration of contacts sync for account %s", appAccount.getLoginName());
                    appAccount.initializeContactSync(this, !TextUtils.isEmpty(etag));
                    // Saving happens only in this branch, after contact sync is initialized.
                    appAccount.save(prefs, true);
                    Timber.d("Migration of contacts sync of account %s complete", appAccount.getLoginName());
                }
            }
        }

        // Queried again instead of reusing the snapshot, so accounts changed during the loop are
        // included.
        android.accounts.Account[] installedAccounts = androidAccountManager.getAccountsByType(androidAccountType);
        for (android.accounts.Account installedAccount : installedAccounts) {
            if (!requiredAndroidAccounts.contains(installedAccount)) {
                // Example: stored accounts expect a and b, and installed are a, b and c; only c is
                // removed. The result is not awaited, because no callback or handler is passed.
                androidAccountManager.removeAccount(installedAccount, null, null);
            }
        }

    }

    @Override
    protected String getNotificationTitle() {
        // Title of the notification that the base class shows while the migration runs.
        return getString(R.string.contact_sync_migration_service_foreground_notification_title);
    }

}
