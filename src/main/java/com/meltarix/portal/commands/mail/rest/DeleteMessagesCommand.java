/*
 * Deletes a batch of mail messages on the server for one account, or moves them to the trash, and
 * reflects the trash move in the local mail database. doCommand gets a MailCommunicator for the
 * account's uuid and branches on moveToTrash. A plain delete only checks the server's status code
 * and leaves local data untouched. A trash move sends a JSON batch update, reads per-uid status
 * codes from the response, deletes uids the server no longer has and moves the rest into the
 * account's trash folder locally. Request failures go to NetworkCommandHelper, and other failures
 * surface as QueueException.
 */
package com.meltarix.portal.commands.mail.rest;


import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DeleteMessagesCommand implements Command<CommandResult> {
    private final Account account;
    private final List<String> messageUids;
    private final boolean moveToTrash;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    public DeleteMessagesCommand(final Account account, final List<String> messageUids, final boolean moveToTrash)
            throws CommandException {
        // Fills the @Inject fields before anything else; an empty uid list is then rejected here,
        // so doCommand never sends an empty batch.
        ComponentProvider.getApplicationComponent().inject(this);

        if (messageUids.isEmpty()) {
            throw new QueueException("mailIds cannot be empty or null", true);
        }
        this.account = account;
        this.messageUids = messageUids;
        this.moveToTrash = moveToTrash;
    }

    @Override
    public CommandResult doCommand() throws CommandException {
        // Resolved outside the try, so a failure to get the account's communicator propagates
        // directly instead of reaching the request-exception helper.
        MailCommunicator communicator = getCommunicator(account.getUuid());
        try {
            if (moveToTrash) {
                return moveMessagesToTrash(communicator);
            } else {
                return deleteMessages(communicator);
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
        return CommandResult.SUCCESS;
    }

    private CommandResult deleteMessages(MailCommunicator communicator) throws QueueException, RequestException {
        // Only a 204 reply counts as success; any other code, including 200, becomes a
        // QueueException.
        Response<?> response = communicator.deleteMessages(messageUids, moveToTrash);
        if (response.code() != 204) {
            throw new QueueException("Failed to delete mails", true);
        }
        return CommandResult.SUCCESS;
    }

    private CommandResult moveMessagesToTrash(MailCommunicator communicator) throws QueueException, RequestException {
        try {
            // Vendor media type for the batch update endpoint, paired with the JSON produced by
            // generateJson.
            MediaType mediaType = MediaType
                    .parse("application/vnd.ui.trinity.message.batchupdate-v2+json");

            RequestBody requestBody = RequestBody
                    .create(mediaType, generateJson().getBytes(Charsets.UTF_8));
            Response<ResponseBody> response = communicator.setFlagOnMessages(requestBody);
            // A 200 reply without a body also fails, because the per-uid results are read from
            // that body.
            if (response.code() != 200 || response.body() == null) {
                throw new QueueException("Failed to delete mails", true);
            }
            MailBatchResponseHandler handler = new MailBatchResponseHandler();
            // Maps status codes to uid lists; only the 404 entry is consulted below, so uids under
            // any other key are moved to trash locally like successful ones.
            Map<Integer, List<String>> uids = handler.handleResponseBody(response.body());
            // Uids reported as 404 no longer exist on the server, so they are removed locally. The
            // remaining uids are then moved to the local trash folder.
            List<String> failedUids = uids.get(404);
            if(failedUids != null && !failedUids.isEmpty()) {
                mailProviderClient.deleteMailsByUuid(failedUids.toArray(new String[0]));
                // For uids a, b and c with a 404 list of b, b is deleted locally, a and c move to
                // trash, and PARTIAL_SUCCESS is returned; if every uid is 404, nothing is moved
                // and the result is still PARTIAL_SUCCESS.
                List<String> movedUids = new ArrayList<>(messageUids);
                movedUids.removeAll(failedUids);
                if (!movedUids.isEmpty()) {
                    moveMessagesToTrashInDb(account, movedUids.toArray(new String[0]));
                }
                return CommandResult.PARTIAL_SUCCESS;
            }
            moveMessagesToTrashInDb(account, messageUids.toArray(new String[0]));
            return CommandResult.SUCCESS;
        } catch(JSONException e) {
            throw new QueueException("Failed to move mails to thrash", true, e);
        } catch (IOException e) {
            throw new QueueException(e.getMessage(), true, e);
        }
    }

    /**
     * Builds an object with folderType TRASH, flagged false and every requested uid in mailURIs,
     * so one request covers the whole batch.
     */
    private String generateJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("folderType", "TRASH");
        jsonObject.put("flagged", false);
        jsonObject.put("mailURIs", new JSONArray(messageUids));
        return jsonObject.toString();
    }

    private void moveMessagesToTrashInDb(Account account, String[] uids) {
        // The trash folder id is looked up from the account id and the account's trash folder
        // name; clearing the starred state matches the flagged false sent to the server.
        long destinationFolderId = ConversionHelper.getInstance()
                .getFolderId(account.getId(), account.getTrashFolderName());
        mailProviderClient.updateMailStarredState(uids, false); // no longer starred
        mailProviderClient.moveMessages(account.getId(), uids, destinationFolderId);
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
