/*
 * Looks up an account by UUID or numeric id through the injected Preferences and hands
 * user-triggered work to RestNonPersistedCommandsExecutor: sending pending messages, listing
 * folders and setting up push. The constructor fills all three collaborators from the application
 * component, so every method depends on that injection having run. accountEntered also reads the
 * newest mail timestamp from MailProviderClient and stores it on one account or on all of them.
 */
package com.meltarix.portal.service;

import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class UserActionServiceHelper {

    @Inject
    Preferences preferences;

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Fields are filled here through the application component, so an instance is ready to use as
     * soon as it is constructed.
     */
    public UserActionServiceHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    protected Account getAccount(String accountUuid) {
        return preferences.getAccount(accountUuid);
    }

    protected Account getAccount(long accountId) {
        return preferences.getAccount(accountId);
    }

    public void sendPendingMessages(String accountUuid) {
        sendPendingMessages(getAccount(accountUuid));
    }

    public void sendPendingMessages(long accountId) {
        sendPendingMessages(getAccount(accountId));
    }

    /**
     * A null account, which is what a UUID or id that matches nothing yields, widens the call to
     * every account Preferences returns instead of doing nothing.
     */
    private void sendPendingMessages(Account account) {
        if (account == null) {
            for (Account pendingAccount : preferences.getAccounts()) {
                restNonPersistedCommandsExecutor.sendPendingMessages(pendingAccount);
            }
        } else {
            restNonPersistedCommandsExecutor.sendPendingMessages(account);
        }
    }

    /**
     * Id -123 returns before any lookup. Id -100 writes the same timestamp to every account, and
     * any other id updates only a matching account. The timestamp is read once, for the given id,
     * before the branch.
     */
    public void accountEntered(long accountId) {
        if (accountId == -123L) {
            return;
        }
        long mostRecentMailTimeStampForAccount = mailProviderClient.getMostRecentMailTimeStampForAccount(accountId);

        // -100 applies the timestamp to every account
        if (accountId == -100L) {
            for (Account account : preferences.getAccounts()) {
                account.setLastTimeUserEnteredAccount(mostRecentMailTimeStampForAccount);
                account.save(preferences);
            }
        } else {
            Account account = getAccount(accountId);
            if (account != null) {
                account.setLastTimeUserEnteredAccount(mostRecentMailTimeStampForAccount);
                account.save(preferences);
            }
        }
    }


    /**
     * List folders for provided account id
     *
     * @param accountId account id
     * @throws MessagingException is thrown if the request to the server can not be executed
     */
    public void listFolders(final long accountId, final boolean refresh) throws MessagingException {
        Account account = getAccount(accountId);
        if (account != null) {
            restNonPersistedCommandsExecutor.listFolders(account, refresh);
        } else {
            Timber.w("failed to list folders, account not found");
        }
    }

    /**
     * Unlike the id overload, this one returns without logging when the UUID is empty or no
     * account matches.
     */
    public void listFolders(final String accountUuid, final boolean refresh) throws MessagingException {
        if (!TextUtils.isEmpty(accountUuid)) {
            Account account = getAccount(accountUuid);
            if (account != null) {
                restNonPersistedCommandsExecutor.listFolders(account, refresh);
            }
        }
    }

    /**
     * Reads the account directly from preferences and sets up push only when the account exists
     * and isUsingPush is true. The flag passed to the executor is always true here.
     */
    public void setupPushing(final long accountId) {
        Account account = preferences.getAccount(accountId);
        if (account == null || !account.isUsingPush()) {
            Timber.w("setupPushing called on invalid account");
            return;
        }
        restNonPersistedCommandsExecutor.setupPushing(account, true);
    }
}
