/*
 * Fetches a server-rendered thumbnail for one mail attachment at a given width and height, keeps
 * it as a file in the app cache directory and returns that file's Uri. doCommand first checks
 * whether a cache file for the same attachment URI and size already exists, and if so returns it
 * without any network call. Otherwise it reads the mail's uid from the mail provider, requests the
 * thumbnail through the account's MailCommunicator and streams the response body into that file.
 * The cache file name comes from one place, getThumbnailFile, so the lookup, the write and the
 * cleanup after a failure all use the same path.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

import timber.log.Timber;

/**
 * This command downloads thumbnails for attachments into the default cache location.
 * If the thumbnail is already downloaded for the desired width and height, it gets reused.
 */
public class DownloadAttachmentThumbnailCommand implements Command<Optional<Uri>> {
    private static final String ATTACHMENT_THUMBNAIL_FILE_PREFIX = "attachment_thumbnail";

    @Inject
    Context context;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    private final String accountUuid;

    private final String attachmentUri;

    private final long mailId;

    /**
     * Width and height are part of the cache file name, so each size of the same attachment is
     * cached as its own file.
     */
    private int width;

    private int height;

    /**
     * Constructor.
     *
     * @param accountUuid              id of the account.
     * @param attachmentUri            uri of the attachment.
     * @param mailId                   id of the mail.
     * @param width                    desired width.
     * @param height                   desired height.
     *
     */
    public DownloadAttachmentThumbnailCommand(final String accountUuid,
                                              final String attachmentUri,
                                              final long mailId,
                                              final int width,
                                              final int height) {
        // Injection runs first so that context, mailCommunicatorProvider and mailProviderClient
        // are set before any method uses them.
        ComponentProvider.getApplicationComponent().inject(this);

        this.accountUuid = accountUuid;
        this.attachmentUri = attachmentUri;
        this.mailId = mailId;
        this.width = width;
        this.height = height;
    }

    /**
     * Downloads the thumbnail of the attachment.
     *
     * @return Optional of the uri of the thumbnail.
     * @throws CommandException in case of exception.
     */
    @Override
    public Optional<Uri> doCommand() throws CommandException {

        // A cached file counts as available just by existing; its content is not checked.
        if (isThumbnailAvailable(attachmentUri)) {

            final File attachmentThumbnailFile = getThumbnailFile(context, attachmentUri);
            return Optional.of(Uri.fromFile(attachmentThumbnailFile));

        } else {

            BetterCursor cursor = null;

            try {
                cursor = getMailCursor(mailId);
                // Without a mail row there is no uid to request with, so the result is empty
                // rather than an error.
                if (cursor == null || !cursor.moveToFirst()) {
                    return Optional.empty();
                }

                final String mailUid = cleanMailUid(cursor.getString("uid"));
                // The server attachment id is only the last path segment, e.g. ".../Attachments/4"
                // gives "4", while the cache name uses the whole cleaned URI.
                final String attachmentId = Uri.parse(attachmentUri).getLastPathSegment();

                return Optional.ofNullable(downloadAttachmentThumbnail(mailUid, attachmentId));
            } catch (final RequestException e) {
                // remove thumbnail file on RequestException
                if (!getThumbnailFile(context, attachmentUri).delete()) {
                    Timber.e(e, "ThumbnailFile could not even be deleted");
                }
                // The file is deleted before the handler runs so a partial or empty file is not
                // later taken as a cached thumbnail; if the handler returns instead of throwing,
                // execution reaches the empty result at the end.
                NetworkCommandHelper.handleRequestException(e);
            } catch (final IOException e) {
                // The IOException can come from the copy into the cache file; deleting it matters
                // because isThumbnailAvailable would otherwise return the partial write on the
                // next call.
                Timber.e(e, "Attachment could not be downloaded");

                // remove thumbnail file
                if (!getThumbnailFile(context, attachmentUri).delete()) {
                    Timber.e(e, "ThumbnailFile could not even be deleted");
                }

                throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded/saved", e);
            } finally {
                // Runs on every path, including the early empty return, where the cursor may still
                // be null.
                Io.closeQuietly(cursor);
            }
        }
        // Reached only when the RequestException branch finishes without throwing.
        return Optional.empty();
    }

    private boolean isThumbnailAvailable(String attachmentUri) {
        final File attachmentThumbnailFile = getThumbnailFile(context, attachmentUri);
        return attachmentThumbnailFile.exists();
    }

    private File getThumbnailFile(final Context context, final String attachmentUri) {

        final File cacheDir = context.getCacheDir();
        final String attachmentId = getNormalizedUniqueAttachmentId(attachmentUri);
        // Example: attachment URI "../Mail/123/Attachments/4" at 100 by 80 becomes
        // "attachment_thumbnail_123_Attachments_4_100x80.temp"; Locale.US keeps the digits ASCII
        // whatever the device locale.
        final String fileName = String.format(Locale.US, "%s_%s_%dx%d.temp", ATTACHMENT_THUMBNAIL_FILE_PREFIX, attachmentId, width, height);

        return new File(cacheDir, fileName);
    }

    private String getNormalizedUniqueAttachmentId(final String attachmentUri) {
        // A null URI yields null here, which String.format then writes as the text "null" in the
        // file name.
        return attachmentUri != null ? cleanMailUid((attachmentUri)).replace("/", "_") : null;
    }

    private Uri downloadAttachmentThumbnail(final String mailUid,
                                            final String attachmentId)
            throws RequestException, IOException, CommandException {

        InputStream inputStream = null;

        try {
            // The communicator is looked up per call from the account uuid, and both the size and
            // the cleaned uid are sent to the server.
            Response<ResponseBody> response = getCommunicator(accountUuid)
                    .downloadAttachmentThumbnail(mailUid, attachmentId, width, height);
            // A success without a body falls to the final branch and is reported with its status
            // code.
            if (response.isSuccessful() && response.body() != null) {
                inputStream = response.body().byteStream();
                return saveAttachmentDataToFile(inputStream, attachmentUri);
            } else if (response.code() == 415) {
                // Status 415 is reported as its own exception type, distinct from the
                // CommandException used for every other failing status.
                throw new AttachmentTypeNotSupportedException("Could not get attachment for this type");
            } else {
                throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded -> Status " + response.code());
            }
        } finally {
            // The response stream is closed whether the copy finished or failed; it stays null
            // when no body was read.
            Io.closeQuietly(inputStream);
        }

    }

    /**
     * Writes into the same cache file the lookup checks; FileOutputStream replaces any earlier
     * content, and an IOException leaves the file in place for doCommand to delete.
     */
    private Uri saveAttachmentDataToFile(final InputStream input, final String attachmentUri) throws IOException {

        final File attachmentThumbnailFile = getThumbnailFile(context, attachmentUri);

        OutputStream output = null;
        try {
            output = new FileOutputStream(attachmentThumbnailFile);
            IOUtils.copy(input, output);
            output.flush();
        } finally {
            Io.closeQuietly(output);
        }

        return Uri.fromFile(attachmentThumbnailFile);
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

    /**
     * Protected so a subclass can supply the cursor; a null Cursor from the provider is passed on
     * as null, which doCommand treats as an empty result. Only "uid" of the projection is read
     * here.
     */
    protected BetterCursor getMailCursor(final long mailId) {
        final Cursor mailCursor = mailProviderClient.getMail(mailId,
                new String[]{"body_downloaded", "account_id", "uid", "pgpType"});
        return mailCursor != null ? new BetterCursor(mailCursor) : null;
    }

    private String cleanMailUid(final String mailUid) {
        // Removes every "../" and "Mail/" occurrence, e.g. "../Mail/123" gives "123"; used both
        // for the uid sent to the server and for building cache names.
        return mailUid.replace("../", "").replace("Mail/", "");
    }

}
