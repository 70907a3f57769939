/*
 * Unsubscribes an account from breaking-news push as a command that returns TRUE on success. It
 * looks up the account's mail communicator. When a Firebase token exists, it asks the server to
 * drop that token for this install's id. It then calls performNewsServiceRequest with false and
 * the chosen type. Last, it marks the local state NOT_SUBSCRIBED and resets the last registration
 * time.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.push.FirebasePushPreferences;

import javax.inject.Inject;

/**
 * The Unregister News Push command implementation.
 */
public class UnregisterNewsPushCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final SubscriptionType subscriptionType;

    public UnregisterNewsPushCommand(final Account account) {
        // Defaults to NOTIFICATION when no type is given.
        this(account, SubscriptionType.NOTIFICATION);
    }

    public UnregisterNewsPushCommand(final Account account, SubscriptionType type) {
        // Injects mailCommunicatorProvider before doCommand can use it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.subscriptionType = type;
    }

    @Override
    public Boolean doCommand() throws CommandException {

        // Called outside the try, so a failed account lookup is not wrapped in the unregister
        // error message.
        MailCommunicator mailCommunicator = getMailCommunicator();
        MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
        FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();

        try {
            String token = firebasePushPreferences.getPushToken();

            // An empty token skips only the unregister call; the service request and the local
            // resets below still run.
            if (!token.isEmpty()) {
                mailCommunicator.unregisterNewsPush("urn:fcm:" + token,
                        magazinePreferenceManager
                            .getApplicationId());
            }

            mailCommunicator.performNewsServiceRequest(false, this.subscriptionType);
            magazinePreferenceManager.setBreakingNewsSubscriptionType(SubscriptionType
                    .NOT_SUBSCRIBED);
            // Resetting to 0 makes MagazinePushHandler.shouldRegister treat the install as due for
            // registration again.
            magazinePreferenceManager.setLastPushRegisterDate(0);

        } catch (Exception e) {
            // Any exception from the steps above becomes a CommandException that keeps the cause,
            // and the steps after the failing one do not run.
            throw new CommandException("Error while unregistering for News Push", e);
        }

        return Boolean.TRUE;
    }

    MailCommunicator getMailCommunicator() throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(account.getUuid());
    }
}
