/*
 * Builds compose-screen attachment objects from two sources: a content or file URI, and the
 * attachment rows stored for a saved mail. For URIs, the name, MIME type and size come from the
 * content provider's metadata first, then from the URI, the file extension and the file itself
 * when missing. Stored rows are read through AttachmentProviderClient and then passed through
 * enrichAttachments, which gives cloud-backed attachments a download URI before the list is
 * returned. The static methods keep no state, and the injectable instance only forwards to them.
 */
package com.meltarix.portal.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.GenericComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

public class AttachmentHelper {

    @Inject
    public AttachmentHelper() {
    }

    public static final String FORWARD_URI_ATTACHMENT = "forward://";
    /**
     * Prefix stripped from a cloud attachment's URI to get the identifier sent when requesting a
     * fresh download URI.
     */
    public static final String SMARTDRIVE_URI_ATTACHMENT = "smartdrive://";
    /**
     * Base64 turns every 3 input bytes into 4 output characters, so sizes are multiplied by this;
     * 3000 bytes gives 4000.
     */
    public static final float BASE_64_ENCODING_RATE = 4 / 3f;
    public static final String CONTENT = "content";
    public static final String FILE = "file";

    /**
     * Creates a new attachment.
     *
     * @param context    context
     * @param streamUri  local uri, used for the name fallback and the file size
     * @param streamData uri queried for metadata and content type
     * @return new attachment
     */
    public static GenericComposeAttachment createGenericAttachmentFromUri(Context context, Uri streamUri, Uri streamData) {
        final ContentResolver contentResolver = context.getContentResolver();
        String name = null;
        long attachmentSize = 0;

        // Query content provider for some details
        Cursor metadataCursor = contentResolver.query(streamData, null, null, null, null);
        // A null projection asks for every column; query can return null, and then all metadata
        // comes from the fallbacks below.
        if (metadataCursor != null) {
            try {
                // Only the first row is read; an empty cursor leaves name null and size 0.
                if (metadataCursor.moveToFirst()) {
                    // Name
                    final int nameIndex = metadataCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        name = metadataCursor.getString(nameIndex);
                    }
                    if (name == null) {
                        name = extractNameFromData(metadataCursor); // try fallback
                    }
                    // Size
                    final int sizeIndex = metadataCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    if (sizeIndex >= 0) {
                        // getColumnIndex returns -1 for a missing column, so size stays 0 and is
                        // read from the stream URI below.
                        attachmentSize = metadataCursor.getInt(sizeIndex);
                    }
                }
            } finally {
                metadataCursor.close();
            }
        }

        // Example: a still-null name with a URI ending in /photo.jpg becomes photo.jpg.
        if (name == null) {
            // If the name could not be obtained from the content provider, take the last part of the URI.
            name = streamUri.getLastPathSegment();
        }

        // The provider's declared type wins; the name's extension is used only when the provider
        // reports none.
        String contentType = contentResolver.getType(streamData);
        if (contentType == null) {
            contentType = MimeUtility.getMimeTypeByExtension(name);
        }

        // A zero or negative size triggers a direct read. readFileSize can itself return -1, which
        // then also gives an encoded size of -1.
        if (attachmentSize <= 0) {
            attachmentSize = readFileSize(contentResolver, streamUri);
        }

        GenericComposeAttachment genericComposeAttachment = new GenericComposeAttachment();
        genericComposeAttachment.setUri(streamData);
        genericComposeAttachment.setLocalUri(streamUri);
        genericComposeAttachment.setContentType(contentType);
        genericComposeAttachment.setName(name);
        genericComposeAttachment.setSize(attachmentSize);
        // Computed in float and truncated, e.g. 3000 * 1.3333334 = 4000.0002 is stored as 4000.
        genericComposeAttachment.setBase64EncodedSize((int) (attachmentSize * BASE_64_ENCODING_RATE));
        return genericComposeAttachment;
    }

    /**
     * Takes the last path segment of the MediaStore _data column, e.g. a path ending in
     * /DCIM/photo.jpg yields photo.jpg; any exception is logged and null is returned, so the
     * caller moves on to the URI-based name.
     */
    private static String extractNameFromData(Cursor metadataCursor) {
        String name = null;
        try {
            if (metadataCursor.getColumnIndex(MediaStore.MediaColumns.DATA) != -1) {
                // Can be null, or a valid path.
                String fileData = metadataCursor.getString(metadataCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (fileData != null) {
                    Uri fromPath = Uri.parse(fileData);
                    name = fromPath.getLastPathSegment();
                }
            }
        } catch(Exception e) {
            Timber.e(e, "Error while extracting name from _data field");
        }
        return name;
    }

    /**
     * Returns the byte size for file and content URIs, and -1 for any other scheme, a file URI
     * without a path, or a descriptor that is null or cannot be opened.
     */
    private static long readFileSize(ContentResolver contentResolver, Uri uri) {
        long attachmentSize = -1;
        if (FILE.equals(uri.getScheme())) {
            if (uri.getPath() != null) {
                attachmentSize = new File(uri.getPath()).length();
            }
        } else if (CONTENT.equals(uri.getScheme())) {
            // try-with-resources closes the descriptor after getStatSize, which itself reports -1
            // when the descriptor is not a regular file.
            try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")) {
                if (parcelFileDescriptor != null) {
                    attachmentSize = parcelFileDescriptor.getStatSize();
                }
            } catch (FileNotFoundException ex) {
                Timber.e(ex, "contentResolver.openFileDescriptor(uri, r).getStatSize()");
            } catch (IOException ex) {
                Timber.e(ex, "contentResolver.openFileDescriptor(uri, r).getStatSize()");
            }
        }
        return attachmentSize;
    }

    private static String requestNewDownloadUriFromContentProvider(ContentResolver contentResolver, Account account,
                                                                   String uri) throws MessagingException {
        return SmartDriveContentProviderHelper.requestNewDownloadUriFromContentProvider(contentResolver, account, uri);
    }

    /**
     * Instance entry point that gives callers holding the injected AttachmentHelper the same
     * result as the static method.
     */
    public List<ComposeAttachment> getAttachmentsFromCursor(ContentResolver contentResolver, Mail mail, AttachmentProviderClient attachmentProviderClient,
                                                            Account account, boolean ignoreCloudErrors) throws MessagingException {
        return getAttachmentsFromMailCursor(contentResolver, mail, attachmentProviderClient, account, ignoreCloudErrors);
    }

    /**
     * Returns an empty list without querying the provider when the mail reports no attachments.
     */
    public static List<ComposeAttachment> getAttachmentsFromMailCursor(ContentResolver contentResolver, Mail mail, AttachmentProviderClient attachmentProviderClient,
                                                                       Account account, boolean ignoreCloudErrors) throws MessagingException {
        List<ComposeAttachment> attachments = new ArrayList<>();

        if (mail.hasAttachments()) {
            Cursor cursor = null;
            try {
                cursor = attachmentProviderClient.getAllAttachments(mail.getId());

                // The null check covers a provider that returns no cursor; rows for which
                // getAttachment returns null are skipped.
                while (cursor != null && cursor.moveToNext()) {
                    final ComposeAttachment attachment = ComposeAttachment.getAttachment(cursor);

                    if (attachment != null) {
                        attachments.add(attachment);
                    }
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }

        return enrichAttachments(contentResolver, account, ignoreCloudErrors, attachments);
    }

    /**
     * Builds a new list in input order. A cloud attachment whose download-URI request fails is
     * left out, and only the last failure is kept. It is thrown after the loop unless
     * ignoreCloudErrors is true, in which case the caller just gets the shorter list.
     */
    private static List<ComposeAttachment> enrichAttachments(ContentResolver contentResolver, Account account, boolean ignoreCloudErrors,
                                                             List<ComposeAttachment> attachments) throws MessagingException {
        List<ComposeAttachment> updatedAttachments = new ArrayList<>();
        MessagingException cloudError = null;
        for (ComposeAttachment attachment : attachments) {
            if (attachment instanceof SmartDriveComposeAttachment) {
                try {
                    String downloadUri = requestNewDownloadUriFromContentProvider(contentResolver, account, attachment.getUri().toString()
                            .replace(SMARTDRIVE_URI_ATTACHMENT, ""));
                    ((SmartDriveComposeAttachment) attachment).setDownloadUri(downloadUri);
                    updatedAttachments.add(attachment);
                } catch (MessagingException e) {
                    cloudError = e;
                    Timber.e("Error updating cloud attachment: %s", attachment);
                }
            } else if(attachment instanceof TrinityComposeAttachment) {
                // No request is made here: the URI with its prefix removed is used directly as the
                // download URI.
                String trinityDownloadUri = attachment.getUri().toString()
                        .replace("trinity://", "");
                ((TrinityComposeAttachment) attachment).setDownloadUri(trinityDownloadUri);
                updatedAttachments.add(attachment);
            } else {
                updatedAttachments.add(attachment);
            }
        }
        // Throwing after the loop means every attachment is processed first, but the partly built
        // list is then discarded.
        if (cloudError != null && !ignoreCloudErrors) {
            throw cloudError;
        }
        return updatedAttachments;
    }
}
