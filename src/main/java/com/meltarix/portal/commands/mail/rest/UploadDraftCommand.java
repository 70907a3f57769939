/*
 * Uploads one stored draft through the mail server and decides by its uid whether to create it or
 * replace it. A new draft is posted into the account's drafts folder, and its row then takes the
 * Location header as its uid with state SYNCED; a known draft is replaced at its uid. A missing
 * row, a missing drafts folder and 4xx responses end as permanent QueueExceptions, 5xx responses
 * as ones that may be retried.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.util.Collections;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Saves a local draft on the server: a draft the server does not know yet (no uid, or a local one)
 * goes into the drafts folder and takes the server's uid, one it knows is replaced in place.
 */
public class UploadDraftCommand implements CompletableCommand {

    private final MailProviderClient mailProviderClient;
    private final FolderProviderClient folderProviderClient;
    private final MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final long messageId;

    public UploadDraftCommand(Account account, long messageId) {
        mailProviderClient = ComponentProvider.getApplicationComponent().getMailProviderClient();
        folderProviderClient = ComponentProvider.getApplicationComponent().getFolderProviderClient();
        mailCommunicatorProvider = ComponentProvider.getApplicationComponent().getMailCommunicatorProvider();
        this.account = account;
        this.messageId = messageId;
    }

    @Override
    public void doCommand() throws CommandException {
        final Mail draft = mailProviderClient.getMail(messageId);
        if (draft == null) {
            // Permanent: a deleted draft can never be uploaded, so a retry cannot succeed.
            throw new QueueException("Draft " + messageId + " is gone", true);
        }
        final RestMailMessage body = new RestMailMessage(draft, Collections.emptyList(), true);
        try {
            final Response<ResponseBody> response;
            // A uid counts as the server's only when it is non-null, non-empty and does not start
            // with MailApplication.LOCAL_UID_PREFIX; any other draft takes the upload path.
            if (draft.getUid() != null && !draft.getUid().isEmpty() && !draft.getUid().startsWith(MailApplication.LOCAL_UID_PREFIX)) {
                response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                        .replaceDraft(draft.getUid().replace("../../Mail/", ""), body);
            } else {
                final MailFolder drafts = folderProviderClient.getMailFolderByType(account.getId(), FolderTypes.FOLDER_TYPE_DRAFTS);
                if (drafts == null) {
                    // Permanent as well, since retrying cannot create the folder.
                    throw new QueueException("No drafts folder", true);
                }
                response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                        .uploadDraft(drafts.getUid(), body);
                if (response.isSuccessful()) {
                    // the server's draft now: the next sync of the drafts finds the row under its uid
                    mailProviderClient.updateMailUid(messageId, response.headers().get("Location"), MailSyncState.SYNCED.ordinal());
                }
            }
            if (!response.isSuccessful()) {
                // The second argument marks failures below 500 permanent: 404 gives true and
                // stops, 503 gives false and may be retried. For a new draft the uid update above
                // was already skipped in that case.
                throw new QueueException("Draft upload failed: " + response.code(), response.code() < 500);
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
