/*
 * Synchronises the account's folder tree with the server. doCommand sends the stored folder ETag,
 * unless no local folders exist. On a successful reply it refreshes spam settings and fetches
 * per-folder message counts, then records special folder names on the account, flattens the nested
 * folder tree and hands it with the counts to RestUiController. It stores the new ETag last. A 304
 * reply counts as success but changes nothing. A RequestException or any other status ends in a
 * CommandException.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCounts;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.util.DefaultHashMap;

import de.web.mobile.android.mail.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Fetch list of folders.
 */
public class GetFoldersRestCommand implements CompletableCommand {

    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Context context;
    @Inject
    VirtualFolderCountHelper virtualFolderCountHelper;

    /**
     * Created per command and used only to map server folders to special folder roles.
     */
    private SpecialFolderDetector specialFolderDetector = new SpecialFolderDetector();

    private final String accountUuid;
    private final Account account;

    /**
     * Creates new command.
     *
     * @param accountUuid account UUID
     */
    public GetFoldersRestCommand(String accountUuid) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        // Looked up once, right after injection, because preferences must be set first; later
        // steps call methods on it without a null check.
        this.account = preferences.getAccount(accountUuid);

    }

    @Override
    public void doCommand() throws CommandException {

        // Created with a VirtualFolderCounts(0, 0) passed to its constructor; filled only on a
        // successful reply, so it stays without entries otherwise.
        DefaultHashMap<String, VirtualFolderCounts> virtualFolderCountsDefaultHashMap =
                new DefaultHashMap<>(new VirtualFolderCounts(0, 0));
        boolean success = false;
        RestFolderListResponse responseBody = null;
        String etag = null;

        try {
            MailCommunicator mailCommunicator = getCommunicator(accountUuid);
            Response<RestFolderListResponse> response = mailCommunicator.getFolders(loadEtag());

            if (response.isSuccessful()) {
                success = true;
                responseBody = response.body();
                // Kept in a local and written to the account only after the folder structure
                // update succeeds, so a failure there leaves the old ETag in place.
                etag = response.headers().get("ETag");

                // Refresh the spam settings
                new GetSpamSettingCommand(account.getId()).doCommand();

                //get folders unread and total count
                virtualFolderCountsDefaultHashMap.putAll(virtualFolderCountHelper.requestMessageCounts(account));

            }

            // Marks a 304 as success with responseBody still null, which leads to the log-only
            // branch below.
            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                success = true;
            }

        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
            // Matters only if the helper returns instead of throwing; the command then throws
            // below.
            success = false;
        }


        if (!success) {
            throw new CommandException("Could not fetch list of folders");
        } else {
            if (responseBody != null) {
                saveSpecialFolders(responseBody);
                List<RestFolderResponse> folders = createFlatFolderList(responseBody.getFolder());
                RestUiController restUiController = new RestUiController();
                restUiController.updateFoldersStructure(account, folders, virtualFolderCountsDefaultHashMap);
                saveFoldersEtag(etag);
            } else {
                Timber.v("Got response, but no content");
            }
        }
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

    private void saveSpecialFolders(RestFolderListResponse responseBody) {
        Map<String, String> folderFullNameWithType = specialFolderDetector.detectSpecialFolders(responseBody.getFolder());

        // Keys come from SpecialFolderDetector; a role absent from the server list yields null
        // here.
        String inbox = folderFullNameWithType.get("INBOX");
        String drafts = folderFullNameWithType.get("DRAFTS");
        String archive = folderFullNameWithType.get("ARCHIV");
        String outbox = folderFullNameWithType.get("OUTBOX");
        String sent = folderFullNameWithType.get("SENT");
        String spam = folderFullNameWithType.get("SPAM");
        String trash = folderFullNameWithType.get("TRASH");

        // Missing roles fall back to localized default names, except spam, which gets the "-NONE-"
        // marker.
        account.setInboxFolderName(inbox != null ? inbox : context.getString(R.string.special_mailbox_name_inbox));
        account.setDraftsFolderName(drafts != null ? drafts : context.getString(R.string.special_mailbox_name_drafts));
        account.setArchiveFolderName(archive != null ? archive : context.getString(R.string.special_mailbox_name_archive_fmt));
        account.setOutboxFolderName(outbox != null ? outbox : context.getString(R.string.special_mailbox_name_outbox));
        account.setSentFolderName(sent != null ? sent : context.getString(R.string.special_mailbox_name_sent));
        account.setSpamFolderName(spam != null ? spam : "-NONE-");
        account.setTrashFolderName(trash != null ? trash : context.getString(R.string.special_mailbox_name_trash));

        // Saved here and again in saveFoldersEtag, so special folder names persist even if the
        // later structure update fails.
        account.save(preferences, true);
    }


    private void saveFoldersEtag(String etag) {
        account.setFoldersEtag(etag);
        account.save(preferences, true);
    }

    private String loadEtag() {
        int foldersCount = folderProviderClient.getFolderCount(account.getId());
        // With no local folders the ETag is dropped, so the server must send the full list; a 304
        // would leave the empty folder table unfilled.
        return foldersCount == 0 ? null : account.getFoldersEtag();
    }

    /**
     * Depth-first pre-order: A with children B and C, where C holds D, gives [A, B, C, D]; each
     * folder's getFolders() must be non-null.
     */
    private List<RestFolderResponse> createFlatFolderList(List<RestFolderResponse> folders) {

        Timber.v("createFlatFolderList");

        List<RestFolderResponse> result = new ArrayList<>();
        for (RestFolderResponse restFolderResponse : folders) {
            result.add(restFolderResponse);
            result.addAll(createFlatFolderList(restFolderResponse.getFolders().getFolder()));
        }
        return result;
    }

}
