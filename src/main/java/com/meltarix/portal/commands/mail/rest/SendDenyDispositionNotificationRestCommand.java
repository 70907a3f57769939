/*
 * Tells the mail server that a disposition notification for one stored mail is denied, then clears
 * the local notification flag. doCommand gets the account's communicator and reads the mail's body
 * URI through getMailCursor. It derives the server uid from that URI with extractMailUid and
 * submits the denial. The response check sits in isNotificationSend, and the cursor and
 * communicator lookups are protected, so subclasses can replace them. The cursor is closed in
 * finally on every path.
 */
package com.meltarix.portal.commands.mail.rest;

import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class SendDenyDispositionNotificationRestCommand implements CompletableCommand {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    private final long mailId;
    private final Account account;

    public SendDenyDispositionNotificationRestCommand(Account account, long mailId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
        this.account = account;
    }

    @Override
    public void doCommand() throws CommandException {
        Timber.d("Start SendDenyDispositionNotificationRestCommand");

        BetterCursor betterCursor = null;

        try {
            MailCommunicator mailCommunicator = getCommunicator(account.getUuid());
            betterCursor = getMailCursor();

            // A missing row or an empty body URI ends the command without any request and without
            // touching the stored flag.
            if ((betterCursor != null) && betterCursor.moveToFirst()) {
                String bodyUri = betterCursor.getString("mailBodyURI");

                if (!TextUtils.isEmpty(bodyUri)) {
                    String mailUid = extractMailUid(bodyUri);

                    Response<ResponseBody> response = mailCommunicator.submitDenyDispositionNotification(mailUid);
                    // The local flag is reset only after the server accepts the denial. A rejected
                    // status throws CommandException before the reset is reached.
                    if (!isNotificationSend(response)) {
                        throw new CommandException("Could not sent notification");
                    }

                    Timber.d("Notification sent, response " + response.message());
                    mailProviderClient.resetDispositionNotificationStatus(mailId);
                }
            }

        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        } finally {
            Io.closeQuietly(betterCursor);
        }

    }

    /**
     * 204 counts as success, and 409 is accepted too, so a conflict reply still lets the local
     * flag be cleared. Any other code, including 200, is treated as a failure.
     */
    protected boolean isNotificationSend(Response<ResponseBody> response) {
        return response.code() == 204 || response.code() == 409;
    }

    /**
     * Asks the mail store for only two columns of the row with mailId and wraps the result in a
     * BetterCursor. A null result stays null, which doCommand checks.
     */
    protected BetterCursor getMailCursor() {
        final String[] neededClounms = new String[]{"account_id", "mailBodyURI"};

        BetterCursor cursor = mailProviderClient.getMail(mailId, neededClounms);
        BetterCursor betterCursor = null;

        if (cursor != null) {
            betterCursor = new BetterCursor(cursor);
        }
        return betterCursor;
    }

    /**
     * Strips the fixed pieces around the uid: "../Mail/abc/Body" becomes "Mail/abc/Body", then
     * "Mail/abc", then "abc". Every occurrence is removed, not just the first, so these pieces
     * must not appear inside the uid itself.
     */
    private String extractMailUid(String mailUri) {
        return mailUri.replace("../", "").replace("/Body", "").replace("Mail/", "");
    }

    @Override
    public String toString() {
        return "SendDenyDispositionNotificationRestCommand for " + mailId;
    }

    protected MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
