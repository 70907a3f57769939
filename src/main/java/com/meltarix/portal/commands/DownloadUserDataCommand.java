/*
 * Downloads the user data for one account over its mail communicator and returns the parsed
 * response body. The constructor injects and resolves the account, so doCommand only makes the
 * call and ends every failed path in a CommandException.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.UserDataResponse;

import javax.inject.Inject;

import retrofit2.Response;

public class DownloadUserDataCommand implements Command<UserDataResponse> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;
    private final Account account;

    /**
     * Injection must come first, because preferences is null until inject runs and the account
     * lookup on the next line needs it. An unknown id leaves account null.
     */
    public DownloadUserDataCommand(long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(accountId);
    }

    @Override
    public UserDataResponse doCommand() throws CommandException {
        try {
            if (account != null) {
                Response<UserDataResponse> response = getCommunicator(account.getUuid()).getUserData();
                if (response != null && response.isSuccessful()) {
                    return response.body();
                }
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
        throw new CommandException("Failed to download UserData");
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
