/*
 * Fetches the mail headers of one folder for one account and returns them, telling the caller
 * whether anything changed since its last fetch. The constructor fills in the injected
 * communicator provider and builds the folder path once. doCommand sends the path, message count,
 * conditions and caller-supplied entity tag through the mail communicator. A successful reply is
 * returned with its ETag header attached. A 304 reply becomes an empty response marked not
 * modified. Any other status yields null, and request failures go to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Response;
import javax.inject.Inject;

public class DownloadMessagesHeadersCommand implements Command<RestMessagesHeadersListResponse> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String eTag;
    private final String accountUuid;
    private final String messagesUri;
    private final Integer numberOfMessages;
    private final List<String> conditions;

    public DownloadMessagesHeadersCommand(String accountUuid, String folderId, Integer numberOfMessages,
            List<String> conditions, String eTag) {

        // Injection must run first, because doCommand relies on mailCommunicatorProvider being
        // set.
        ComponentProvider.getApplicationComponent().inject(this);
        this.eTag = eTag;
        this.accountUuid = accountUuid;
        // For example, folderId "abc" gives "Folder/abc/Mail".
        this.messagesUri = constructMailsFolderUri(folderId);
        this.numberOfMessages = numberOfMessages;
        this.conditions = conditions;
    }

    private String constructMailsFolderUri(String folderId) {
        return "Folder/" + folderId + "/Mail";
    }


    @Override
    public RestMessagesHeadersListResponse doCommand() throws CommandException {
        // Stays null for any status other than a success or 304, and after a RequestException if
        // the helper returns instead of throwing.
        RestMessagesHeadersListResponse responseBody = null;

        try {
            MailCommunicator mailCommunicator = getCommunicator(accountUuid);
            Response<RestMessagesHeadersListResponse> response = mailCommunicator
                    .getMessagesHeaders(messagesUri, numberOfMessages, conditions, eTag);

            if (response.isSuccessful()) {
                responseBody = response.body();
                // Copies the response's ETag header into the body, so the caller can pass it back
                // as eTag on the next fetch and get a 304 when nothing changed.
                responseBody.setEtag(response.headers().get("ETag"));
            }

            // Retrofit counts only 2xx codes as successful, so a 304 never reaches the branch
            // above and the two branches never both apply.
            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                responseBody = new RestMessagesHeadersListResponse();
                responseBody.setModified(false);
            }

        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }

        return responseBody;
    }

    /**
     * May throw AccountUnavailableException when no communicator can be made for the account.
     */
    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
