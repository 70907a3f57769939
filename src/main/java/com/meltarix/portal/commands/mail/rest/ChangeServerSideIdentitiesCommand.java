package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;

/**
 * Makes the address with the given uri (an identity's self link) the account's default sender on
 * the server; true when the server took it.
 */
public class ChangeServerSideIdentitiesCommand implements Command<Boolean> {

    private final MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final String identityUri;

    public ChangeServerSideIdentitiesCommand(Account account, String identityUri) {
        mailCommunicatorProvider = ComponentProvider.getApplicationComponent().getMailCommunicatorProvider();
        this.account = account;
        this.identityUri = identityUri;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        try {
            final String uid = identityUri.substring(identityUri.lastIndexOf('/') + 1);
            return mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .updateServerSideIdentities(uid, new ChangeServerSideIdentitiesBody(true))
                    .isSuccessful();
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
        return false;
    }
}
