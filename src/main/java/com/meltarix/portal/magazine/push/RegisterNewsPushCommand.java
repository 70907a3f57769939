/*
 * Registers this install's FCM token with the news backend and then subscribes the account with
 * the chosen type. The type, the account id and the time are recorded in the magazine preferences
 * only after both calls succeed. The communicator comes from the shared per-account provider,
 * which is injected in the constructor.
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
 * The Register News Push command implementation: registers the push token of this install for
 * news push and subscribes the account to the news service with the given subscription type.
 */
public class RegisterNewsPushCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final SubscriptionType subscriptionType;

    public RegisterNewsPushCommand(final Account account, final SubscriptionType subscriptionType) {
        // Injection runs first, so mailCommunicatorProvider is set before doCommand or
        // getMailCommunicator can use it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.subscriptionType = subscriptionType;
    }

    /**
     * Without a push token nothing is registered and the result is false. On success the
     * subscription type, the account and the registration time are stored.
     */
    @Override
    public Boolean doCommand() throws CommandException {
        MailCommunicator mailCommunicator = getMailCommunicator();
        MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
        FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();

        try {
            String token = firebasePushPreferences.getPushToken();
            // An absent or empty token returns false before any request is made, and the stored
            // preferences stay as they were.
            if (token == null || token.isEmpty()) {
                return Boolean.FALSE;
            }

            // The receiver URN is the token with "urn:fcm:" in front, e.g. the token abc gives
            // urn:fcm:abc.
            mailCommunicator.registerNewsPush(new NewsPushRegistrationBody("urn:fcm:" + token,
                    magazinePreferenceManager.getApplicationId()));
            mailCommunicator.performNewsServiceRequest(true, subscriptionType);

            // These writes happen only after both requests have returned, so a failed request
            // leaves these preferences untouched.
            magazinePreferenceManager.setBreakingNewsSubscriptionType(subscriptionType);
            magazinePreferenceManager.setPushUserAccountId(account.getId());
            magazinePreferenceManager.setLastPushRegisterDate(System.currentTimeMillis());
        } catch (Exception e) {
            // Any failure, including one from the preference writes, is wrapped in a
            // CommandException that keeps the cause.
            throw new CommandException("Error while registering for News Push", e);
        }

        return Boolean.TRUE;
    }

    MailCommunicator getMailCommunicator() throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(account.getUuid());
    }
}
