/*
 * Reads the account's server-side identities, sends each address an update carrying the new name,
 * and then runs FetchServerSideIdentitiesCommand so the refreshed identities are loaded. The
 * boolean result combines the success of every update; a failed first read returns false before
 * any update.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import retrofit2.Response;

/**
 * Gives each of the account's addresses on the server (changed at its self link) the new sender
 * name, then fetches the identities anew; true when the server took the name for every address.
 */
public class ChangeServerSideIdentitiesCommand implements Command<Boolean> {

    /**
     * Taken from the application component in the constructor, not injected.
     */
    private final MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final String newName;

    public ChangeServerSideIdentitiesCommand(Account account, String newName) {
        mailCommunicatorProvider = ComponentProvider.getApplicationComponent().getMailCommunicatorProvider();
        this.account = account;
        this.newName = newName;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        try {
            MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            Response<ServerSideIdentitiesResponse> identities = mailCommunicator.getServerSideIdentities();
            if (!identities.isSuccessful()) {
                return false;
            }
            // Uses &= rather than &&, so a failed update does not stop the remaining addresses
            // from being updated; one failure still makes the result false.
            boolean changed = true;
            for (ServerSideIdentitiesResponse.Address address : identities.body().getAddressList()) {
                final String identityUri = address.getLinks().getSelf().getHref();
                // Takes the text after the last slash: an href ending in /identity/abc gives abc;
                // an href without a slash has lastIndexOf -1 and is used whole.
                final String uid = identityUri.substring(identityUri.lastIndexOf('/') + 1);
                changed &= mailCommunicator.updateServerSideIdentities(uid, new ChangeServerSideIdentitiesBody(newName))
                        .isSuccessful();
            }
            // Runs whether or not every update succeeded.
            new FetchServerSideIdentitiesCommand(account).doCommand();
            return changed;
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
        return false;
    }
}
