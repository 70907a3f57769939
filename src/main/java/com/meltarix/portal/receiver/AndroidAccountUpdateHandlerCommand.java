/*
 * Deletes local data for app accounts whose linked Android system account no longer exists.
 * doCommand reads every system account of the app's account type into a set, then walks the app's
 * own stored accounts. An account that was never linked, or whose link is still in the set, is
 * kept. Every other account is cleaned through a cleanup component built with that account's UUID.
 * The constructor finishes application setup before doCommand can run.
 */
package com.meltarix.portal.receiver;

import android.accounts.AccountManager;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.injection.modules.AccountCleanupModule;

import de.web.mobile.android.mail.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Check if used email and account manager accounts are still the same and {@link Set#contains(Object)} to keep data in
 * sync if user deleted the account manager account.
 */
public final class AndroidAccountUpdateHandlerCommand implements CompletableCommand {
    private MailApplication context;

    public AndroidAccountUpdateHandlerCommand() {
        context = ComponentProvider.getApplicationComponent().getMailApplication();
        // Runs the application's post-onCreate initialization as soon as the command is built,
        // before doCommand uses the same application object for AccountManager and string
        // resources.
        context.initAfterOnCreate();
    }

    @Override
    public void doCommand() throws CommandException {
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        AccountManager accountManager = AccountManager.get(context);
        String accountType = context.getString(R.string.account_type);
        android.accounts.Account[] androidAccounts = accountManager.getAccountsByType(accountType);

        // A HashSet works here because android.accounts.Account equality compares name and type,
        // so a shallow account rebuilt from stored data matches the system account with the same
        // name and type.
        Set<android.accounts.Account> androidAccountsSet = new HashSet<>(Arrays.asList(androidAccounts));

        List<Account> prefAcounts = preferences.getAvailableAccounts();
        for (Account prefAccount : prefAcounts) {
            // The OR short-circuits: an account without an Android link is kept without
            // getShallowAndroidAccount ever being called.
            if (!prefAccount.hasAndroidAccount() || androidAccountsSet.contains(prefAccount.getShallowAndroidAccount
                    (context))) {
                Timber.d("Account for %s never existed or still exists", prefAccount.getLoginName());
            } else {
                Timber.d("Account for %s is missing - removing mail account.", prefAccount.getLoginName());
                // A fresh cleanup component is built for each missing account, because its module
                // carries that one account's UUID.
                ComponentProvider.getApplicationComponent()
                        .accountCleanupBuilder()
                        .accountCleanupModule(new AccountCleanupModule(prefAccount.getUuid()))
                        .build()
                        .accountDataCleaner()
                        .clean();
            }
        }
    }
}
