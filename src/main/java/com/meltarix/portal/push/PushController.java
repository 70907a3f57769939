/*
 * Brings each stored account's server push subscription in line with its push setting, and clears
 * every push registration state when no account ends up push capable. setupPushers depends on the
 * executor field, which is set only by the inject call in the constructor.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class PushController {

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    private final RESTPushRegistrar restPushRegistrar;

    public PushController() {
        this.restPushRegistrar = new RESTPushRegistrar();
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void setupPushers(boolean forceRegistration) {
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        final List<Account> accounts = Arrays.asList(preferences.getAccounts());
        boolean pushCapableFromServer = false;

        for (final Account account : accounts) {
            Timber.i("Setting up pushers for account %s", account.getEmail());

            // For accounts with push on, the results are ORed without short-circuit, so every such
            // account is contacted. Accounts with push off have their subscription stopped and do
            // not change the flag.
            if (account.isUsingPush() == true) {
                pushCapableFromServer |= restNonPersistedCommandsExecutor.setupPushing(account, forceRegistration);
                Timber.i("PUSH Setup for %s", account.getEmail());
            } else {
                Timber.i("Push is disabled, remove subscription on the server: %s", account.getEmail());
                restNonPersistedCommandsExecutor.stopPushing(account);
            }
        }

        // With no accounts at all, or none returning true, the flag stays false and all
        // registration states are cleared.
        if (!pushCapableFromServer) {
            Timber.e("No setup Account is push capable");
            restPushRegistrar.clearAllPushRegistrationStates();
        }
    }
}
