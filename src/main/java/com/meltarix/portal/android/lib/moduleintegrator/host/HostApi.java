/*
 * Single entry point from a module into its host. It bundles the other host interfaces (lock
 * screen, folders, crash reporter, tracker, account events) with account data, host screens and
 * the Application. A module calls the getters to reach each part. The two push requests work as a
 * pair: one asks the host to set up push registration, the other says it is no longer needed.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.Collection;

/**
 * What the host app hands to a module: its accounts, screens and services.
 */
public interface HostApi {

    LockScreen getLockScreen();

    Directories getDirectories();

    /**
     * @return the intent that opens the host's start screen.
     */
    Intent getLauncherActivityIntent();

    /**
     * @return the intent that opens the host's login screen.
     */
    Intent getLoginActivityIntent();

    /**
     * @return true if the module runs inside the host app together with other modules.
     */
    boolean isAllInOne();

    CrashReporter getCrashReporter();

    Application getApplication();

    /**
     * Lets the module report an expired token or ask the host to delete an account; whether the
     * module may manage accounts at all is asked through isModuleAllowedToManageAccounts().
     */
    ModuleAccountEvents getModuleAccountEvents();

    /**
     * @return true if the module may add and delete accounts itself.
     */
    boolean isModuleAllowedToManageAccounts();

    Collection<HostAccount> getAccountsList();

    /**
     * @return the account the user selected, or null if none (or all accounts) is selected.
     */
    HostAccount getCurrentSelectedAccount();

    /**
     * @return the host's account list, to be shown in the module's navigation drawer.
     */
    Fragment getAccountsFragment();

    HostTracker getHostTracker();

    void dismissAttentionMessage(int messageId);

    /**
     * The module no longer needs push messages; the host drops the push registration if no other
     * module needs it.
     */
    void requestInstanceIdRemoval();

    /**
     * The module needs push messages; the host sets up the push registration.
     */
    void requestFirebaseInitialization();

    /**
     * @return a host fragment for the given key.
     */
    Fragment getFragment(String key, Bundle arguments);
}
