/*
 * Runs contact sync setup for one account, then saves that account to the app's Preferences; the
 * Context and the Preferences both come from the application component when the command runs, not
 * when it is built.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Makes the account's contacts syncable on the device (adding its Android account if needed), with
 * automatic sync switched as given, and stores the account.
 */
public class InitializeContactSyncCommand implements Command<Void> {

    private final Account account;
    private final boolean enabledForContacts;

    public InitializeContactSyncCommand(Account account, boolean enabledForContacts) {
        this.account = account;
        this.enabledForContacts = enabledForContacts;
    }

    @Override
    public Void doCommand() {
        account.initializeContactSync(ComponentProvider.getApplicationComponent().getApplicationContext(), enabledForContacts);
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // Saved after the setup call, so the stored account reflects whatever that call changed on
        // it.
        account.save(preferences);
        return null;
    }
}
