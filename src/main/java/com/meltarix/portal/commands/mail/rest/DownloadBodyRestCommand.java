/*
 * Downloads the body of one stored mail over REST and records the outcome in the mail provider.
 * doCommand reads the mail row for its account id, body URI and PGP type, writes a body state
 * before the request, and picks the plain-text endpoint for PGP mails and the HTML endpoint
 * otherwise. It then saves the body to a file and stores its Uri, stores an empty body on 404, or
 * sets a failure state and throws. It returns true after a 200 or 404, and false when the row or
 * URI is missing or a RequestException was handled.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.File;
import java.net.HttpURLConnection;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * Command to download a mail's body.
 */
public class DownloadBodyRestCommand implements Command<Boolean> {

    @Inject
    protected Context context;
    @Inject
    protected MailAppMonProxy appMonProxy;
    /**
     * Not injected; doCommand replaces it from mailCommunicatorProvider at the start of every run.
     */
    MailCommunicator communicator;
    @Inject
    protected MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    protected MailProviderClient mailProviderClient;

    private final long mailId;
    private final String accountUuid;

    /**
     * Constructor.
     *
     * @param accountUuid uuid of the account the mail belongs to.
     * @param mailId id of the mail in the database.
     */
    public DownloadBodyRestCommand(final String accountUuid, final long mailId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
        this.accountUuid = accountUuid;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        Timber.d("Start DownloadBodyRestCommand");
        Cursor mailCursor = null;
        try {
            communicator = getCommunicator(accountUuid);
            mailCursor = getMailCursor();
            // A missing mail row gives false without touching the body state.
            if (mailCursor == null || !mailCursor.moveToFirst()) {
                return false;
            }

            final long accountId = mailCursor.getLong(mailCursor.getColumnIndex("account_id"));
            final String mailBodyUri = mailCursor.getString(mailCursor.getColumnIndex("mailBodyURI"));
            final String mailPgpType = mailCursor.getString(mailCursor.getColumnIndex("pgpType"));

            // The target file is computed before the URI check, so this happens even when the
            // method then returns false.
            final File bodyFile = BodyFileHelper.getNewFileForMailBody(context, accountId, mailId);

            if (TextUtils.isEmpty(mailBodyUri)) {
                return false;
            }

            // Written before the request so it holds during the download; the 200 and 404 paths
            // then go through updateMailHTMLBody, and failing statuses set 5.
            mailProviderClient.updateMailBodyState(mailId, 3);
            final String cleanMailBodyUrl = cleanMailBodyUri(mailBodyUri);
            final boolean isPgpRequest = isPGPType(mailPgpType);
            Response<ResponseBody> response;
            if (isPgpRequest) {
                response = communicator.getFullTextBody(cleanMailBodyUrl);
            } else {
                response = communicator.getFullHtmlBody(cleanMailBodyUrl);
            }

            if (response.code() == HttpURLConnection.HTTP_OK) {
                persistBody(response, bodyFile, isPgpRequest);
            } else if (response.code() == 404) {
                // A 404 counts as a finished download with an empty body URI, so the method still
                // returns true.
                mailProviderClient.updateMailHTMLBody(mailId, "", 0, false);
            } else  {
                // Only 5xx statuses reach app monitoring; other statuses besides 200 and 404 go
                // straight to the failure state.
                if (response.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    appMonProxy.sendEvent(
                            AppMonEvents.MAIL_DOWNLOAD_FAILED,
                            "Mail body download failed, HTTP status: " + response.code());
                }

                Timber.d("Could not download Body, set body state to " +
                        "MessageHelper.MailBodyType.MAIL_BODY_NOT_DOWNLOADED");
                // Set before throwing so the stored state matches the failure the caller gets as a
                // CommandException.
                mailProviderClient.updateMailBodyState(mailId, 5);
                throw new CommandException("Could not download Body - " + response.message());
            }
        } catch (final RequestException e) {
            // Handled here and turned into false, unlike HTTP failures, which throw.
            NetworkCommandHelper.handleRequestException(e);
            return false;
        } finally { 
            Io.closeQuietly(mailCursor);
        }
        // Also reached when persistBody found no response body, in which case nothing was stored.
        return true;
    }

    protected Cursor getMailCursor() {
        return mailProviderClient.getMail(mailId, new String[]{"body_downloaded", "account_id", "mailBodyURI", "pgpType"});
    }

    private boolean isPGPType(final String mailPgpType) {
        // Substring match, so any type containing "pgp/mime" or "pgp/inline" counts; null counts
        // as non-PGP.
        return mailPgpType != null && (
                        mailPgpType.contains("pgp/mime")
                        ||
                        mailPgpType.contains("pgp/inline"));
    }

    private void persistBody(final Response<ResponseBody> response,
                             final File bodyFile,
                             final boolean isPgpRequest) {

        final ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // The flag from saveToFile is stored with the Uri, so the row gets the file Uri even
            // when saving failed.
            final boolean saveSuccessful = BodyFileHelper.saveToFile(responseBody.byteStream(),
                    bodyFile, getContentType(response.headers()), isPgpRequest);

            final Uri mailBodyUri = Uri.fromFile(bodyFile);
            mailProviderClient.updateMailHTMLBody(mailId, mailBodyUri.toString(), 1, saveSuccessful);
        }
    }


    private String cleanMailBodyUri(final String mailBodyUri) {
        // Example: "../Mail/123/Body" loses "../", then "/Body", then "Mail/", leaving "123", the
        // form the communicator's body calls receive.
        return mailBodyUri.replace("../", "")
                .replace("/Body", "")
                .replace("Mail/", "");
    }

    private String getContentType(final Headers headers) {
        String contentType = headers.get("Content-Type");
        if (contentType == null) {
            // Used when the response has no Content-Type header, so saveToFile always receives a
            // type with a charset.
            contentType = "text/html;charset=utf-8";
        }
        return contentType;
    }

    @Override
    public String toString() {
        return "DownloadBodyRestCommand for " + this.mailId;
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
