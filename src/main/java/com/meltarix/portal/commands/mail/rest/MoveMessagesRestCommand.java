/*
 * Moves a list of messages into one mail folder on the server and maps the reply to a
 * CommandResult. The constructor injects the communicator provider and two database clients, then
 * rejects bad input with a QueueException before storing its arguments. doCommand reads the target
 * folder from the local database and sends its path with the uids. It then parses a 200 reply,
 * deleting locally any uids the server reports as not found. Every other reply, and any parse or
 * read failure, ends in a QueueException.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.MoveMailsBody;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;
import javax.inject.Inject;

public class MoveMessagesRestCommand implements Command<CommandResult> {

    /**
     * Compared with the X-UI-Enhanced-Status header of a 404 reply, to tell a missing target
     * folder apart from other failures.
     */
    private static final String FOLDER_NOT_FOUND_ENHANCED_ERROR = "FLD_NOT_FOUND";
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;

    private final String accountUuid;
    private final long folderId;
    private final List<String> messageUids;

    public MoveMessagesRestCommand(String accountUuid, long folderId, List<String> messageUids) throws CommandException {
        ComponentProvider.getApplicationComponent().inject(this);

        // Input is checked before any field is set, so a rejected command is never built. A folder
        // id of -300L is refused alongside null or empty uid lists.
        if (messageUids==null || messageUids.isEmpty()) {
            throw new QueueException("mailIds cannot be empty or null",true);
        } else if (folderId == -300L) {
            throw new QueueException("Invalid folderid, cannot execute command",true);
        }

        this.accountUuid = accountUuid;
        this.folderId = folderId;
        this.messageUids = messageUids;
    }

    @Override
    public CommandResult doCommand() throws CommandException {
        MailFolder folder = folderProviderClient.getMailFolder(folderId);
        if (folder == null) {
            throw new QueueException("Unable to find folder in the DB",true);
        }

        try {
            Timber.d("Move messages: %s", messageUids);
            MailCommunicator mailCommunicator=getCommunicator(accountUuid);
            String[] uids = messageUids.toArray(new String[0]);
            // For a folder with uid abc this gives /Folder/abc, a path starting with a slash.
            String folderName = "/Folder/"+folder.getUid();
            Response<ResponseBody> serverResponse = mailCommunicator.moveMessages(new MoveMailsBody(folderName, uids));

            ResponseBody responseBody = serverResponse.body();
            if (serverResponse.code() == 200 && responseBody != null) {
                MailBatchResponseHandler batchHandler = new MailBatchResponseHandler();
                // The handler groups uids by status code, and only the 404 group is used. If the
                // reply lists x and y under 404, both are deleted through the mail provider client
                // and PARTIAL_SUCCESS is returned.
                Map<Integer, List<String>> responseData = batchHandler.handleResponseBody(responseBody);
                List<String> idsFailed = responseData.get(404);
                if (idsFailed != null && !idsFailed.isEmpty()) {
                    mailProviderClient.deleteMailsByUuid(idsFailed.toArray(new String[0]));
                    return CommandResult.PARTIAL_SUCCESS;
                } else {
                    return CommandResult.SUCCESS;
                }
            } else if(serverResponse.code() == 404) {
                String enhancedError = serverResponse.headers().get("X-UI-Enhanced-Status");
                if(FOLDER_NOT_FOUND_ENHANCED_ERROR.equals(enhancedError)){
                    // The FolderNotFoundException carries the folder name, or "unknown" when the
                    // stored folder has none.
                    throw new QueueException("Could not move message, because: " + enhancedError, true,
                            new FolderNotFoundException(folder.getName()!=null?folder.getName():"unknown"));
                }
            }
            // Reached for a 200 without a body, for any code other than 200 or 404, and for a 404
            // without that header. A 500 reply, for instance, gives "Could not move messages:
            // 500".
            throw new QueueException("Could not move messages: " + serverResponse.code(),true);
        }catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        } catch (JsonParseException | JsonMappingException  e) {
            throw new QueueException(e.getMessage(), true, e);
        } catch (IOException e) {
            throw new QueueException(e.getMessage(), true, e);
        }
        // Reached only when the network helper handles a RequestException without throwing.
        return CommandResult.SUCCESS;
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
