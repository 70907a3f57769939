/*
 * Downloads the account's address identities from the server and replaces the locally stored
 * identities with them. doCommand asks the mail communicator for the list and, on a successful
 * reply, maps each address to an Identity. saveIdentities then clears the account's stored
 * identities and writes each identity back, once with its name and once more without a name when
 * it has one. The default sender's name and email are copied onto the account, which is then
 * saved. A RequestException is only logged, so this command never throws CommandException for
 * network failures.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Fetches the list of identities for certain account from the server.
 */
public class FetchServerSideIdentitiesCommand implements CompletableCommand {

    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;


    private final Account account;

    public FetchServerSideIdentitiesCommand(Account account) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            // A null account makes the command a no-op.
            if (account != null) {
                MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                Response<ServerSideIdentitiesResponse> response =
                        mailCommunicator.getServerSideIdentities();

                // A non-successful reply leaves stored identities untouched.
                if (response.isSuccessful()) {
                    // The body is read without a null check, so a successful reply is assumed to
                    // carry one.
                    List<Identity> identities = getIdentitiesFromResponse(response.body());
                    saveIdentities(identities);
                }

            }
        } catch (RequestException requestException) {
            Timber.d(requestException, "Error while getting FetchServerSideIdentitiesCommand");
        }

    }

    private List<Identity> getIdentitiesFromResponse(ServerSideIdentitiesResponse response) {

        // Empty when the address list is null; saveIdentities then still clears the account's
        // stored identities.
        List<Identity> identities = new LinkedList<>();

        if (response.getAddressList() != null) {
            Identity identity;
            for (ServerSideIdentitiesResponse.Address address : response.getAddressList()) {
                identity = new Identity();
                identity.setEmail(address.getAddress());
                identity.setName(address.getDisplayName());
                identity.setIsDefaultReceiver(address.isDefaultReceiverAddress());
                identity.setType(address.getType());
                identity.setIsDefaultSender(address.isDefaultSenderAddress());
                identity.setHasPGPEnabled(address.isPgpEnabled());
                // Reads the identity URI from the address's self link; getLinks() and getSelf()
                // are dereferenced without null checks.
                identity.setUri(address.getLinks().getSelf().getHref());
                identity.setEntryDate(address.getEntryDate());
                identity.setDeletable(address.isDeletable());

                identities.add(identity);
            }
        }

        return identities;
    }

    private void saveIdentities(List<Identity> identities) {

        long accountId = account.getId();

        // accountId > 0 guards against an account that has no stored id yet; identities is never
        // null when coming from getIdentitiesFromResponse.
        if (identities != null && accountId > 0) {

            // Cleared first so repeated fetches do not accumulate duplicate rows.
            identitiesProviderClient.removeIdentitiesForAccount(accountId);

            for (Identity identity : identities) {

                // For example, name "Sam" with email x gives two rows, ("Sam", x) and (null, x);
                // an empty or null name gives only the first row.
                addIdentityWithNameLabel(accountId, identity, identity.getName());

                addIdentityWithoutNameLabelIfNeeded(accountId, identity);

                // If several identities are default senders, the last one in the list decides the
                // account's name and email.
                if (identity.isDefaultSender()) {
                    account.setName(identity.getName());
                    account.setEmail(identity.getEmail());
                }
            }

            // Saved even when no identity is a default sender, keeping the previous name and
            // email.
            account.save(preferences, true);
        }
    }

    private void addIdentityWithoutNameLabelIfNeeded(long accountId, Identity identity) {
        if (!StringUtils.isEmpty(identity.getName())) {
            addIdentityWithNameLabel(accountId, identity, null);
        }
    }

    private void addIdentityWithNameLabel(long accountId, Identity identity, String name) {
        // The signature argument is always the fixed text "unused_signature".
        identitiesProviderClient.addIdentity(
                accountId,
                identity.getUri(),
                name,
                identity.getType(),
                identity.getEmail(),
                "unused_signature",
                identity.isPGPEnabled(),
                identity.isDefaultSender(),
                identity.isDefaultReceiver(),
                identity.getEntryDate(),
                identity.isDeletable());
    }
}
