/*
 * Fetches full text bodies for the mails of one folder that a database query returns, and stores
 * each body with a whitespace-collapsed preview. download opens the cursor and resolves the
 * account's MailCommunicator into a field that getTextBodyIfAvailable relies on.
 * processMailDownloadMailPreviewData then walks the rows: local-only entries are passed over, PGP
 * mails get a fixed placeholder text, and others are fetched from the server, capped at
 * TEXT_BODY_SIZE_LIMIT bytes. The number of rows handled is compared with the cursor size to
 * report whether every mail is done, and the cursor is closed in every case.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Download the TextBody for all mails of a folder, that have no TextBody yet, but a preview.
 */
public class TextBodyDownloader {

    /**
     * 800 * 1024 = 819200 bytes; longer bodies are cut at this byte count when read, not rejected.
     */
    static final int TEXT_BODY_SIZE_LIMIT = 800 * 1024;

    @Inject
    Context context;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;


    private final String accountUuid;
    private final long accountId;
    private final long folderId;
    /**
     * Assigned only in download, before any row is processed, because getTextBodyIfAvailable reads
     * it.
     */
    private MailCommunicator communicator;

    public TextBodyDownloader(String accountUuid, long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.accountId = accountId;
        this.folderId = folderId;
    }

    /**
     * @return true, if the TextBodies of all Messages were downloaded in this run or earlier.
     * @throws QueueException If the communication to the backend or the datatbase failed.
     */
    public boolean download() throws QueueException {
        Timber.d("Start downloading the TextBody");

        // True only when the cursor is null or every row was counted. For example, 10 rows where
        // one fetch returns a non-200 status count 9, so false is returned.
        boolean result = false;
        Cursor messagesWithPreview = mailProviderClient.getAllMessagesWithPreviewToDownload(accountId, folderId);
        try {
            // The lookup happens after the cursor is opened, so if it throws, the finally block
            // still closes the cursor.
            communicator = getCommunicator(accountUuid);
            int numberOfLoadedTextBodies = processMailDownloadMailPreviewData(messagesWithPreview);
            result = messagesWithPreview == null || numberOfLoadedTextBodies == messagesWithPreview.getCount();
        } finally {
            Io.closeQuietly(messagesWithPreview);
        }
        return result;
    }

    /**
     * Returns how many rows were handled. A row counts when it is a K9LOCAL: entry or when its
     * body was stored. It does not count when the server gave no body or when an exception was
     * caught.
     */
    private int processMailDownloadMailPreviewData(Cursor cursor) throws QueueException {
        if (cursor == null) {
            Timber.w("getAllMessagesWithoutTextBody() returned null");
            return 0;
        }
        int messageNormalCounter = 0;

        while (cursor.moveToNext()) {
            // The try sits inside the loop, so a failure on one row is logged or handled and the
            // next row is still processed.
            try {
                String mailUriPath = cursor.getString(cursor.getColumnIndex("uid"));

                // Rows whose uid starts with K9LOCAL: are counted without any request or database
                // update.
                if (!mailUriPath.startsWith("K9LOCAL:")) {

                    long messageId = cursor.getLong(cursor.getColumnIndex("_id"));
                    boolean isPGPType = isPGPType(cursor.getString(cursor.getColumnIndex("pgpType")));

                    String textBody;

                    // Strips every "../" and "Mail/" from the URI path, e.g. "../Mail/abc123"
                    // becomes "abc123".
                    String mailId = createMailUidFromMailUri(mailUriPath);

                    if (!isPGPType) {
                        textBody = getTextBodyIfAvailable(mailId);
                        if (textBody == null) {
                            // With no body, the row is neither updated nor counted, which makes
                            // download return false.
                            continue;
                        }

                    } else {
                        // PGP mails are not fetched; their stored body and preview are both built
                        // from the localized encrypted-message placeholder.
                        textBody = context.getString(R.string.encrypted_message_preview);
                    }

                    String previewText = extractPreviewText(textBody);

                    mailProviderClient.updateMailTextBody(messageId, textBody, previewText, 1);
                }
                messageNormalCounter++;
            } catch (RequestException e) {
                // If handleRequestException returns, the loop moves on and this row is not
                // counted.
                NetworkCommandHelper.handleRequestException(e);
            } catch (Exception e) {
                Timber.e(e, "failed to load preview");
            }
        }
        return messageNormalCounter;
    }

    /**
     * Trims the text, collapses every whitespace run to one space and keeps at most the first 300
     * characters; e.g. "  Hi\n\n  there  " becomes "Hi there".
     */
    String extractPreviewText(final String text) {
        final String regex = "(\\s)+";
        String convertHtmlToPreviewText = text.trim().replaceAll(regex, " ");
        return convertHtmlToPreviewText.length() > 300 ? convertHtmlToPreviewText.substring(0, 300) : convertHtmlToPreviewText;

    }

    private boolean isPGPType(String pgpType) {
        // Case-sensitive substring test, so any pgpType containing "pgp/inline" or "pgp/mime"
        // counts as PGP; null counts as not PGP.
        return pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    private String createMailUidFromMailUri(String entityId) {
        return entityId.replace("../", "").replace("Mail/", "");
    }

    private String getTextBodyIfAvailable(String mailId) throws IOException, RequestException {
        Response<ResponseBody> textBodyResponse = communicator.getFullTextBody(mailId);
        ResponseBody textBodyResponseBody = textBodyResponse.body();
        if (textBodyResponse.code() == HttpURLConnection.HTTP_OK && textBodyResponseBody != null) {
            // The stream is bounded to TEXT_BODY_SIZE_LIMIT bytes, so an oversized body comes back
            // truncated rather than read in full.
            BoundedInputStream boundedTextBodyInputStream = new BoundedInputStream(textBodyResponseBody.byteStream(), TEXT_BODY_SIZE_LIMIT);
            return IOUtils.toString(boundedTextBodyInputStream);
        }
        // A non-200 status or a missing body yields null, which the caller treats as "skip this
        // row".
        return null;
    }

    @Override
    public String toString() {
        // Prints the ids and the collaborators under the label DownloadPreviewBodyRestCommand,
        // which differs from the class name.
        return "DownloadPreviewBodyRestCommand{" +
                "accountId=" + accountId +
                ", accountUuid='" + accountUuid + '\'' +
                ", folderId=" + folderId +
                ", communicator=" + communicator +
                ", mailProviderClient=" + mailProviderClient +
                '}';
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

}
