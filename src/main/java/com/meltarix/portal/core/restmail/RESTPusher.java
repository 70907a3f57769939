package com.meltarix.portal.core.restmail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Registers and unregisters the folders of an account for REST push.
 */
public class RESTPusher {

    /**
     * Replaced on every start() call. refresh() reuses the last list given, which is empty until
     * start() runs.
     */
    private List<String> folderNames = new ArrayList<>();

    private final Account account;
    private final RESTPushRegistrar restPushRegistrar;



    public RESTPusher(Account acc) {
        account = acc;
        restPushRegistrar = new RESTPushRegistrar();
    }

    /**
     * Start or update the push and register the folders for push if necessary.
     * @param folderNames the list of folder names for which the push should be initialized.
     * @param forceRegistration whether to force a registration anyway
     */
    public synchronized void start(List<String> folderNames, boolean forceRegistration) {
        this.folderNames = folderNames;
        if (needsToRegister() || forceRegistration) {
            Timber.d("Registering for REST push: %s", account.getEmail());
            registerFoldersForPush();
        } else {
            Timber.d("Skipping registration for REST push: %s", account.getEmail());
        }
    }

    /**
     * Re-registers the folders for push if the current registration is missing or expired.
     */
    public synchronized void refresh() {
        if (needsToRegister()) {
            Timber.d("Refreshing registration for REST push: %s", account.getEmail());
            registerFoldersForPush();
        } else {
            Timber.d("Skipping refresh for REST push: %s", account.getEmail());
        }
    }

    private boolean needsToRegister() {
        // Registers only when a Firebase token exists and the per-account registration is missing
        // or past its seven-day expiry.
        return restPushRegistrar.isRegisteredForCloudMessaging() && !restPushRegistrar.isRegisteredForPush(account);
    }

    private void registerFoldersForPush() {
        try {
            RegisterPushCommand pushCommand = new RegisterPushCommand(account, folderNames);
            // The registration is recorded only on success, so a failed command is retried at the
            // next start or refresh.
            if (pushCommand.doCommand()) {
                restPushRegistrar.setRegisteredForPush(account, true);
            }
        } catch (Exception e) {
            Timber.e(e, "Exception during registration on push server");
        }
    }

    /**
     * Stop all push operations and unregister folders from push.
     */
    public void stop() {
        try {
            // Skips unregistering when the registration has already expired, and the flag is left
            // as it is on failure.
            if (restPushRegistrar.isRegisteredForPush(account)) {
                UnRegisterPushCommand unRegisterPushCommand =
                        new UnRegisterPushCommand(account);
                if (unRegisterPushCommand.doCommand()) {
                    restPushRegistrar.setRegisteredForPush(account, false);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Exception during registration on push server");
        }
    }
}
