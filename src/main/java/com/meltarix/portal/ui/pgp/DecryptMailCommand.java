/*
 * Loads one stored mail, decrypts its body file with the account's PGP keys and turns the output
 * into sanitized HTML. doCommand reads the mail row, sets bodyFile and hands the stream to
 * CryptoManager. handleDecryptedResult then picks inline or MIME handling from pgpType. The MIME
 * path also writes each decrypted attachment to a cache file and registers it through
 * AttachmentProviderClient. A cancel flag, also passed to the crypto library as this
 * CancelledInterface, is polled between steps. Any exception turns into a generic failed result.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.android.pgp.controller.crypto.CancelledInterface;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeMessage;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.core.protocol.transfer.Part;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.html.HtmlSanitizer;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * Decrypts a stored mail into an decryption stream
 */
public class DecryptMailCommand implements CancelledInterface, Command<DecryptMailCommand.DecryptionResult> {

    /**
     * Parts of this MIME type hold only headers; storeDecryptedAttachments skips them, so they are
     * never stored as attachments.
     */
    private static final String TEXT_RFC822_HEADER = "text/rfc822-headers";

    private final MailProviderClient mailProviderClient;
    private final AttachmentProviderClient attachmentProviderClient;

    private long mailId;
    private String privateKeyPassword;
    /**
     * Set by cancel() and polled between the major steps, so work stops at the next check rather
     * than at once.
     */
    private boolean isCancelled;

    /**
     * Kept in a field so the catch block in doCommand can still return a body that was produced
     * before a later step threw.
     */
    private String sanitizedBodyString;
    /**
     * Set in doCommand and read by the fallback in handleDecryptedResult, so that fallback only
     * has a file once doCommand has reached the assignment.
     */
    private File bodyFile;

    /**
     * Instantiates a new decryption command
     * @param mailId the mailId which needs to be decrypted
     * @param privateKeyPassword the password for decryption
     */
    public DecryptMailCommand(final long mailId, final String privateKeyPassword) {
        this.mailId = mailId;
        this.privateKeyPassword = privateKeyPassword;

        this.mailProviderClient = ComponentProvider.getApplicationComponent().getMailProviderClient();

        this.attachmentProviderClient = ComponentProvider.getApplicationComponent().getAttachmentProviderClient();
    }

    /**
     * Returns the crypto result together with the sanitized body. If the mail row is missing, the
     * cursor is null or cancellation happens before decryption, the crypto result is null.
     */
    @Override
    public DecryptionResult doCommand() {
        Cursor cursor = null;
        DecryptStreamResult resultStream = null;
        FileInputStream inputStream = null;
        try {
            // Columns are read by name below, so every name used there must appear in this
            // projection.
            String[] projection = new String[] {
                    "_id",
                    "body",
                    "pgpType",
                    "account_id",
                    "from_column"
            };

            cursor = mailProviderClient.getMail(mailId, projection);
            if (cursor != null) {
                // Although written as a loop, every path ends with a break or a return, so at most
                // the first row is handled.
                while (cursor.moveToNext() && !isCancelled()) {
                    final String body = cursor.getString(cursor.getColumnIndex("body"));
                    final String pgpType = cursor.getString(cursor.getColumnIndex("pgpType"));
                    final long accountID = cursor.getLong(cursor.getColumnIndex("account_id"));
                    final String emailAddressFrom = getEmailAddress(cursor.getString(cursor.getColumnIndex("from_column")));

                    Timber.d("Decryption of mail " + mailId + " from  " + emailAddressFrom + " started");

                    BodyFileHelper bodyFileHelper = new BodyFileHelper();
                    Uri bodyUri = bodyFileHelper.getUriFromString(body);

                    // A body that does not resolve to a URI cannot be decrypted; the loop breaks
                    // and the final return reports a generic failure.
                    if (bodyUri == null) {
                        resultStream = DecryptStreamResult.createFailedResult();
                        break;
                    }

                    bodyFile = BodyFileHelper.getFileFromFileUri(bodyUri);
                    if (isCancelled()) {
                        break;
                    }

                    CryptoManager cryptoManager = new CryptoManager();
                    cryptoManager.setDebug(false);
                    inputStream = new FileInputStream(bodyFile);
                    // Passing this lets the decryption poll isCancelled while it is still running.
                    resultStream = cryptoManager.decrypt(
                            ComponentProvider.getApplicationComponent().getApplicationContext(),
                            inputStream,
                            KeyManager.fromAccountId(accountID),
                            privateKeyPassword.toCharArray(),
                            emailAddressFrom,
                            this);

                    // A null result skips body handling; the final return then carries a null
                    // crypto result.
                    if (isCancelled() || resultStream == null) {
                        break;
                    }

                    // The body is built before the integrity check, so the failed result returned
                    // below still includes it.
                    sanitizedBodyString = handleDecryptedResult(resultStream, pgpType);
                    // A result code of 1 with a failed integrity check is reported as failure code
                    // 13, together with the body.
                    if (resultStream.getResultCode() == 1 && !resultStream.verifyIntegrity()) {
                        //check for modification detection
                        return new DecryptionResult(DecryptStreamResult.createFailedResult(13), sanitizedBodyString);
                    }
                    // only the first row is decrypted
                    break;
                }
            }
        } catch (Exception e) {
            // Catches IO and MessagingException from body handling as well as decryption errors;
            // the body keeps whatever value it already had.
            Timber.e(e, "Error on decrypting!");
            return new DecryptionResult(DecryptStreamResult.createFailedResult(), sanitizedBodyString);
        } finally {
            // Also runs before the early returns, so resultStream is closed even when it is handed
            // back inside DecryptionResult.
            Io.closeQuietly(cursor);
            Io.closeQuietly(resultStream);
            Io.closeQuietly(inputStream);
        }

        return new DecryptionResult(resultStream, sanitizedBodyString);
    }

    /**
     * Tries to create an EmailAddress
     * @param from the from
     * @return the parsed email address, in another case, returns the input data
     */
    protected String getEmailAddress(String from) {
        // Only the first parsed address is used; if none is found, the input is returned
        // unchanged.
        Address[] addresses = Address.parseUnencoded(from);
        if (addresses.length > 0) {
            from = addresses[0].getAddress();
        }
        return from;
    }

    /**
     * Handles the result of a decryption
     *
     * @param resultStream The resultStream of the decryption
     * @param pgpType The type of encryption
     * @return The sanitizedBody as String
     * @throws IOException if a error occurs on reading the mail body
     * @throws MessagingException if a error occurs on getting it from a mimeMessage
     */
    protected String handleDecryptedResult(DecryptStreamResult resultStream, String pgpType) throws IOException, MessagingException {

        // Body handling needs result code 1, a non-null result and no cancellation; anything else
        // takes the fallback branch.
        if (resultStream.getResultCode() == 1
                && resultStream.getResult() != null
                && !isCancelled()) {
            // An empty or unknown pgpType logs a warning and falls through to return null.
            if (TextUtils.isEmpty(pgpType)) {
                Timber.w("Cannot determine the kind of PGP");

            } else if (pgpType.contains("pgp/inline")) {

                // Inline PGP: the whole decrypted stream is read as text and sanitized.
                return HtmlSanitizer.sanitize(IOUtils.toString(resultStream.getResult()));

            } else if (pgpType.contains("pgp/mime")) {

                return getBodyFromMimeMessage(resultStream);

            } else {
                Timber.w("Cannot determine the kind of PGP");
            }
        } else {
            Timber.w("ResultStream null or not successfully decrypted.");

            // Example: code 8 or 12 returns null. Code 1 with a null result, or any other code,
            // returns the sanitized original body file, provided the command is not cancelled and
            // the file exists.
            if (isNotRecoverableError(resultStream.getResultCode()) && !isCancelled() && isBodyFileValid()) {

                // If we got a non-recoverable error during decryption, we still want to display the
                // mail body. Since we don't know anything about the body (could be encrypted),
                // sanitizing is the best we can do.
                return getSanitizedBody();
            }
        }

        return null;
    }

    private String getSanitizedBody() throws IOException {
        // Reads the whole body file into memory before sanitizing it.
        final FileInputStream inputStream = new FileInputStream(bodyFile);
        try {
            return HtmlSanitizer.sanitize(IOUtils.toString(inputStream));
        } finally {
            Io.closeQuietly(inputStream);
        }
    }

    private boolean isBodyFileValid() {
        return bodyFile != null && bodyFile.exists();
    }

    /**
     * Gets the decrypted body as string
     *
     * @param resultStream The decryptedStream of the body
     * @return decrypted body as String
     * @throws IOException if a error occurs while reading the mail body
     * @throws MessagingException if a error occurs while building mime message
     */
    protected String getBodyFromMimeMessage(DecryptStreamResult resultStream) throws IOException, MessagingException {

        if (isCancelled()) {
            return null;
        }

        // The decrypted output is parsed as a full MIME message.
        MimeMessage mimeMessage = new MimeMessage(resultStream.getResult());

        final List<Part> attachments = new ArrayList<>();
        // Only the attachment list is kept; the list of viewable parts is thrown away.
        MimeUtility.collectParts(mimeMessage, new ArrayList<>(), attachments);

        String content = null;
        final String contentType = mimeMessage.getContentTypeOfBodyForDisplaying();
        // Plain text is HTML-encoded and its line breaks turned into <br> before sanitizing; every
        // other type uses the HTML body directly.
        if (contentType != null && contentType.contains("text/plain")) {
            content = escapeHtml(mimeMessage);
            if (!TextUtils.isEmpty(content)) {
                content = HtmlSanitizer.sanitize(content);
            }
        } else {
            content = mimeMessage.getBodyAsHtmlForDisplaying();
            if (!TextUtils.isEmpty(content)) {
                content = HtmlSanitizer.sanitize(content);
            }
        }

        // Offsets start at -1 and count down once per part, stored or skipped. For example, three
        // attachments get -1, -2 and -3. The offset is also the lookup key used in
        // saveAttachmentInDatabase.
        long offset = -1L;

        int storedAttachmentCount = 0;
        for (final Part attachment : attachments) {
            if (storeDecryptedAttachments(offset, attachment)) {
                storedAttachmentCount++;
            }
            offset--;
        }

        // The mail's attachment flag is set only when at least one part was actually stored.
        if (storedAttachmentCount > 0) {
            this.attachmentProviderClient.updateAttachmentFlag(this.mailId, true);
        }

        return content;
    }

    private String escapeHtml(MimeMessage mimeMessage) {
        // "\r\n" is replaced first so that "a\r\nb" becomes "a<br>b" without a stray carriage
        // return.
        return TextUtils.htmlEncode(mimeMessage.getBodyAsHtmlForDisplaying())
                .replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * Returns true only when the part has been copied to a file and registered. Header-only parts
     * and cancellation return false; exceptions propagate to the catch in doCommand.
     */
    protected boolean storeDecryptedAttachments(long offset, Part attachment) throws MessagingException, IOException {

        if (isCancelled()) {
            return false;
        }

        FileOutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
            String disposition = MimeUtility.unfoldAndDecode(attachment.getDisposition());
            String name = MimeUtility.getHeaderParameter(disposition, "filename");
            if (StringUtils.isEmpty(name)) {
                // A missing filename parameter falls back to the localized placeholder name.
                name = context.getString(R.string.untitled_attachment_name);
            }

            String type = attachment.getMimeType();

            if (TEXT_RFC822_HEADER.equalsIgnoreCase(type)) {
                return false;
            }

            // Each attachment gets a new uniquely named file in the app cache directory; nothing
            // here deletes it.
            File savedAttachmentFile = File.createTempFile("secure_attachment", null, context.getCacheDir());

            outputStream = new FileOutputStream(savedAttachmentFile);
            inputStream = attachment.getBody().getInputStream();

            IOUtils.copy(inputStream, outputStream);

            saveAttachmentInDatabase(offset, disposition, name, type, savedAttachmentFile);

        } finally {
            Io.closeQuietly(outputStream);
            Io.closeQuietly(inputStream);
        }
        return true;
    }

    protected void saveAttachmentInDatabase(long offset, String disposition, String name, String type, File savedAttachmentFile) {
        // The same literal 2 is passed here and to updateAttachmentLocalPathURI below.
        Uri insertedUri = attachmentProviderClient.addAttachment(Uri.fromFile(savedAttachmentFile).toString(),
                "", this.mailId, name, type,
                savedAttachmentFile.length(), offset, disposition,
                "", 2, false, null, null);

        long attachmentItemID = 0;
        if (insertedUri != null) {
            // The last path segment of the inserted URI is parsed as the row id; a non-numeric
            // segment throws NumberFormatException.
            attachmentItemID = Long.parseLong(insertedUri.getLastPathSegment());
        } else {
            // If the insert returns no URI, the existing row is looked up by mail id and offset so
            // its local path can still be set.
            attachmentItemID = attachmentProviderClient.getAttachment(this.mailId, offset);
        }
        attachmentProviderClient.updateAttachmentLocalPathURI(
                attachmentItemID,
                2,
                Uri.fromFile(savedAttachmentFile).toString());
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Cancel the decryption
     */
    public void cancel() {
        this.isCancelled = true;
    }

    private boolean isNotRecoverableError(final int code) {
        // Only codes 12 and 8 count as recoverable; every other code, including 1, allows the
        // sanitized raw-body fallback.
        return code != 12 && code != 8;
    }

    /**
     * Holds the result and the sanitized mail body
     */
    public static class DecryptionResult {
        /**
         * Null when no decryption result was produced, for example when the mail row was not
         * found.
         */
        private final CryptoResult cryptoResult;
        private final String sanitizedBodyString;

        /**
         * Instantiates a decryption result
         * @param cryptoResult the result of crypto
         * @param sanitizedBodyString the mail body which got sanitized
         */
        public DecryptionResult(final CryptoResult cryptoResult, final String sanitizedBodyString) {
            this.cryptoResult = cryptoResult;
            this.sanitizedBodyString = sanitizedBodyString;
        }

        public CryptoResult getCryptoResult() {
            return cryptoResult;
        }

        public String getSanitizedBodyString() {
            return sanitizedBodyString;
        }
    }
}
