/*
 * Removes this device's push registration for one account: it reads the stored push token, sends
 * it to the server as an urn:fcm: address and reports whether the server answered 204. No token or
 * no account means no request and a false result.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.push.FirebasePushPreferences;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Unregisters this device (its push token) from the new-mail push of the account. True when the
 * server confirmed it (HTTP 204), as with the registration.
 */
public class UnRegisterPushCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    protected FirebasePushPreferences pushPreferences;

    public UnRegisterPushCommand(Account account) {
        // Injects mailCommunicatorProvider; pushPreferences is created directly rather than
        // injected.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        pushPreferences = new FirebasePushPreferences();
    }

    @Override
    public Boolean doCommand() throws CommandException {
        final String deviceToken = pushPreferences.getPushToken();
        // Checked before any network call, so an empty token never reaches the server.
        if (account == null || StringUtils.isEmpty(deviceToken)) {
            return false;
        }
        try {
            return mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .unregisterPush("urn:fcm:" + deviceToken).code() == 204;
        } catch (RequestException e) {
            Timber.e(e, "Could not unregister push: %s", account.getEmail());
            NetworkCommandHelper.handleRequestException(e);
        }
        return false;
    }
}
