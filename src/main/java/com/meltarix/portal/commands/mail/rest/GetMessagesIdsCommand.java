/*
 * Fetches the message uids of one mail folder over the REST mail communicator and returns them as
 * an ordered set. The constructor injects the communicator provider, then keeps the account uuid,
 * folder uid, condition and eTag. doCommand builds the folder path, sends those values, and splits
 * the plain-text reply into lines. A failed or bodiless reply and a body read failure become
 * CommandExceptions, while request failures go to the shared network helper.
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

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.ResponseBody;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import retrofit2.Response;

import timber.log.Timber;
import javax.inject.Inject;

public class GetMessagesIdsCommand implements Command<Set<String>> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final String accountUuid;
    private final String folderUid;
    private final String condition;
    private final String eTag;

    public GetMessagesIdsCommand(String accountUuid, String folderUid, String condition, String eTag) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.eTag = eTag;
        this.accountUuid = accountUuid;
        this.folderUid = folderUid;
        this.condition = condition;
    }

    @Override
    public Set<String> doCommand() throws CommandException {
        // A LinkedHashSet keeps the server's order and drops repeated uids.
        Set<String> mailsUids = new LinkedHashSet<>();
        try {
            MailCommunicator mailCommunicator = getCommunicator(accountUuid);
            String mailsInFolderUri = constructMailsFolderUri(folderUid);
            Response<ResponseBody> serverResponse = mailCommunicator.getMessagesIds(mailsInFolderUri, condition, eTag);
            if (serverResponse.isSuccessful() && serverResponse.body() != null) {
                // Splits on LF or CRLF. For a body "a\r\nb\n\nc\n" the split gives a, b, an empty
                // string and c, because Java drops only trailing empty strings. The filter below
                // removes the empty one, leaving {a, b, c}.
                mailsUids.addAll(Arrays.asList(serverResponse.body().string().split("\\r?\\n")));
                CollectionUtils.filter(mailsUids, new Predicate<String>() {
                    @Override
                    public boolean evaluate(String object) {
                        return !object.isEmpty();
                    }
                });
            } else {
                throw new CommandException("Error while requesting message uids");
            }
        } catch (RequestException requestException) {
            // No uid has been added yet when a request fails, so if the helper returns instead of
            // throwing, an empty set is returned.
            NetworkCommandHelper.handleRequestException(requestException);
        } catch (IOException e) {
            // A body-read failure is logged and reported to the caller as a CommandException.
            Timber.e(e,"Failed while extracting ids from the response body");
            throw new CommandException("Error while reading message uids");
        }
        return mailsUids;
    }

    private String constructMailsFolderUri(String folderUid) {
        // Yields a relative path, such as Folder/abc/Mail for folder uid abc.
        return "Folder/" + folderUid + "/Mail";
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
