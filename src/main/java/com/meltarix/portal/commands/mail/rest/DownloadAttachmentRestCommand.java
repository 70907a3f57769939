/*
 * Fetches one mail attachment's bytes from the server into a file in the app cache directory and
 * records the file's path and status for that attachment. doCommand returns early when the
 * attachment is already marked downloaded and its file still exists. Otherwise it marks the
 * attachment as in progress and reads the parent mail's body URI from the mail database to derive
 * the server uid. It then either reuses a cache file of matching size or downloads and saves the
 * data. The given Attachment is updated in place and returned in an Optional, which is empty when
 * no mail row exists or a request failure was handled.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.attachment.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Downloads an attachment into the cache directory unless a local copy is already available.
 */
public class DownloadAttachmentRestCommand implements Command<Optional<Attachment>> {

    /**
     * Start of every cache file name; a cached copy is looked up as attachment_<id>.temp, for
     * example attachment_42.temp for id 42.
     */
    private static final String ATTACHMENT_FILE_PREFIX = "attachment_";

    private final String accountUuid;
    private final Attachment attachment;

    @Inject
    Context context;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    public DownloadAttachmentRestCommand(String accountUuid, Attachment attachment) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.attachment = attachment;
        this.accountUuid = accountUuid;
    }

    /**
     * The attachment status goes 3 while downloading, 2 on success and back to 1 on an unsuccessful
     * answer or an IO failure. When no mail row is found, the status stays at 3.
     */
    @Override
    public Optional<Attachment> doCommand() throws CommandException {
        Timber.v("Start DownloadAttachmentRestCommand");
        // Status 2 alone is not enough: the file at the stored path must also still exist.
        if (isLocallyAvailable()) {
            Timber.v("Attachment already downloaded, returning.");
            return Optional.of(attachment);
        }

        // status 3: download in progress
        attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), 3);

        BetterCursor mailCursor = null;
        try {
            mailCursor = getMailCursor(attachment.getMailId());

            // A null cursor or an empty result returns Optional.empty from inside the try, so the
            // finally block still closes the cursor.
            if (mailCursor != null && mailCursor.moveToFirst()) {
                // Example: a body URI of ../Mail/abc/Body becomes Mail/abc/Body, then Mail/abc,
                // then abc.
                String mailUid = createMailUidFromMailUri(mailCursor.getString("mailBodyURI"));
                // The file name sent to the server is the last path segment of the attachment URI.
                String fileName = Uri.parse(attachment.getAttachmentUri()).getLastPathSegment();
                File targetFile = getPotentialTargetFile();

                // A file is reused only if it exists and its length equals the attachment's
                // recorded size.
                if (isAlreadyDownloaded(targetFile)) {
                    Uri localPathUri = Uri.fromFile(targetFile);
                    attachment.setAttachmentLocalPathUri(localPathUri);
                } else {
                    downloadAttachment(mailUid, fileName);
                }
            } else {
                return Optional.empty();
            }

        } catch (RequestException e) {
            // The helper handles the failure first, then the status is reset to 1 and an empty
            // Optional tells the caller nothing was downloaded.
            NetworkCommandHelper.handleRequestException(e);
            attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), 1);
            return Optional.empty();
        } catch (IOException e) {
            // IO failures reset the status to 1 and are rethrown inside a CommandException whose
            // message starts with the class name.
            Timber.e(e, "Attachment could not be downloaded");
            attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), 1);
            throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded/saved", e);
        } finally {
            Io.closeQuietly(mailCursor);
        }

        return Optional.of(attachment);
    }

    private boolean isAlreadyDownloaded(File targetFile) {
        return targetFile.exists() && attachment.getSize() == targetFile.length();
    }

    private File getPotentialTargetFile() {
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, ATTACHMENT_FILE_PREFIX + attachment.getId() + ".temp");
    }

    /**
     * On a successful reply, streams the body into a new cache file and records status 2 with the
     * file URI, both in the attachment table and on the attachment object. On any other reply,
     * sets status 1 and throws a CommandException with the HTTP code; doCommand does not catch
     * this, so it reaches the caller.
     */
    protected void downloadAttachment(String mailUid, String fileName)
            throws RequestException, IOException, CommandException {

        InputStream input = null;
        try {
            Response<ResponseBody> response = getCommunicator(accountUuid).downloadAttachment(mailUid, fileName);
            if (response.isSuccessful()) {
                input = response.body().byteStream();
                Uri localPathUri = saveAttachmentDataToFile(input, attachment.getId());
                attachment.setAttachmentLocalPathUri(localPathUri);
                attachmentProviderClient.updateAttachmentLocalPathURI(
                        attachment.getId(), 2, localPathUri.toString());
            } else {
                attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), 1);
                throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded -> Status " + response.code());
            }
        } finally {
            // Closes the body stream on every path, including when saving the file fails.
            Io.closeQuietly(input);
        }
    }

    protected boolean isLocallyAvailable() {
        return (attachment.getStatus() == 2) && isFileAvailable(attachment);
    }

    /**
     * File.createTempFile puts a unique string between the prefix and the .temp suffix, so
     * repeated downloads write to separate files instead of overwriting each other.
     */
    protected Uri saveAttachmentDataToFile(InputStream input, long attachmentId) throws IOException {
        File cacheDir = context.getCacheDir();
        File tempFile = File.createTempFile(ATTACHMENT_FILE_PREFIX + attachmentId, ".temp", cacheDir);

        OutputStream output = new FileOutputStream(tempFile);
        try {
            IOUtils.copy(input, output);
            output.flush();
        } finally {
            // The output stream is closed even when the copy throws; the IOException still
            // propagates to the caller.
            Io.closeQuietly(output);
        }
        return Uri.fromFile(tempFile);
    }

    @Override
    public String toString() {
        return "DownloadAttachmentRestCommand for " + attachment.getName();
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

    protected BetterCursor getMailCursor(long mailId) {
        // Requests four columns of the mail row, of which this class reads only mailBodyURI; a
        // null from the client is returned as null rather than wrapped.
        BetterCursor cursor = mailProviderClient.getMail(mailId,
                new String[]{"body_downloaded", "account_id", "mailBodyURI", "pgpType"});
        return cursor != null ? new BetterCursor(cursor) : null;
    }

    /**
     * Extracts the mail uid from a mail body URI.
     *
     * @return mailUid
     */
    private String createMailUidFromMailUri(String mailBodyUri) {
        return mailBodyUri.replace("../", "")
                .replace("/Body", "")
                .replace("Mail/", "");
    }

    /**
     * Checks the path stored on the attachment, not its status; a null path counts as unavailable.
     */
    protected boolean isFileAvailable(Attachment attachment) {
        Uri localPathUri = attachment.getAttachmentLocalPathUri();
        return localPathUri != null && new File(localPathUri.getPath()).exists();
    }
}
