package com.meltarix.portal.core.protocol.transfer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.core.Message;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.store.LocalAttachmentBody;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.android.mail.compose.helper.InsertionHelper;
import com.meltarix.portal.html.HtmlConverter;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.james.mime4j.codec.EncoderUtil;

import timber.log.Timber;

/**
 * Responsible for the JavaMail recipe for converting user input into a Mime message.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class MessageBuilder {

    public static final String MAGICCONTENTIDPREFIX = "j93hdlasudfsg.";

    public static final String MIME_SUBTYPE_ALTERNATIVE = "alternative";
    public static final String MIME_TYPE_TEXT_HTML = "text/html";
    public static final String MIME_TYPE_TEXT_PLAIN = "text/plain";

    /**
     * Version marker put in front of the encoded query string in buildIdentityHeader.
     */
    private static final String IDENTITY_VERSION_1 = "!";

    private final Context context;

    private final Address identityAsAddress;

    private final String identityReplyTo;

    private String subject;

    private String body;

    private String signature;

    private Address[] toRecipients;

    private Address[] ccRecipients;

    private Address[] bccRecipients;

    private final Account.MessageFormat messageFormat;

    /**
     * Null means there is no quote; when set, buildHtmlBody inserts the user's HTML into it before
     * the quote.
     */
    private InsertableHtmlContent quotedContent;

    /**
     * Held by reference from setAttachments, so createMessage's changes reach the caller's list:
     * it sets contentID on entries and appends re-created ones.
     */
    private List<Attachment> attachments;

    /**
     * Reads the display name and size through OpenableColumns, then fills gaps: name from the last
     * path segment, type from the name's extension, and size from the file length or the
     * descriptor's stat size.
     */
    public static Attachment createAttachmentFromUri(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();

        String displayName = null;
        long size = 0;
        String[] projection = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
        Cursor metadataCursor = contentResolver.query(uri, projection, null, null, null);
        if (metadataCursor != null) {
            try {
                if (metadataCursor.moveToFirst()) {
                    final int nameIndex = metadataCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        displayName = metadataCursor.getString(nameIndex);
                    }
                    // The size is read as an int and stays 0 when the cursor has no first row.
                    size = metadataCursor.getInt(metadataCursor.getColumnIndex(OpenableColumns.SIZE));
                }
            } finally {
                metadataCursor.close();
            }
        }

        if (displayName == null) {
            displayName = uri.getLastPathSegment();
        }

        String contentType = contentResolver.getType(uri);
        if (contentType == null) {
            contentType = MimeUtility.getMimeTypeByExtension(displayName);
        }

        // A size of zero or less means the provider gave none; file: URIs use File.length and
        // content: URIs use the descriptor's stat size. Other schemes keep 0, as does a content:
        // URI whose open fails, which is only logged.
        if (size <= 0) {
            if ("file".equals(uri.getScheme())) {
                if (uri.getPath() != null) {
                    size = new File(uri.getPath()).length();
                }
            } else if ("content".equals(uri.getScheme())) {
                try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")) {
                    size = parcelFileDescriptor.getStatSize();
                } catch (IOException e) {
                    Timber.e(e, "contentResolver.openFileDescriptor(uri, r).getStatSize() ");
                }
            }
        }

        Attachment attachment = new Attachment();
        attachment.uri = uri;
        attachment.contentType = contentType;
        attachment.name = displayName;
        attachment.size = size;
        // Base64 grows data by about 4/3, so 3000 bytes gives 3000 * 1.3333334f = 4000.0002,
        // truncated to 4000.
        attachment.base64EncodedSize = (int) (size * 1.3333334f);
        return attachment;
    }

    /**
     * Creates a builder for a message sent from the given identity.
     *
     * @param context android context for the message
     * @param identityAsAddress email address for the message
     * @param identityReplyTo reply to address for the message
     */
    public MessageBuilder(Context context, Address identityAsAddress, String identityReplyTo) {
        // Defaults to empty strings, empty arrays and an empty list, so createMessage works even
        // if no setter was called; the format is fixed to HTML here.
        this.context = context;
        this.identityAsAddress = identityAsAddress;
        this.identityReplyTo = identityReplyTo;
        subject = "";
        body = "";
        signature = "";
        toRecipients = new Address[0];
        ccRecipients = new Address[0];
        bccRecipients = new Address[0];
        messageFormat = Account.MessageFormat.HTML;
        attachments = new ArrayList<>();

    }

    public void setToRecipients(Address[] toRecipients) {
        // Cloned so later changes to the caller's array don't alter the builder; the clone is
        // shallow, so the Address objects are shared, and a null array throws
        // NullPointerException.
        this.toRecipients = toRecipients.clone();
    }

    public void setCcRecipients(Address[] ccRecipients) {
        this.ccRecipients = ccRecipients.clone();
    }

    public void setBccRecipients(Address[] bccRecipients) {
        this.bccRecipients = bccRecipients.clone();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setQuotedContent(InsertableHtmlContent quotedContent) {
        this.quotedContent = quotedContent;
    }

    /**
     * Build the {@link MimeMessage} to be sent.
     *
     * @param messageSentDate the sent date.
     */
    public MimeMessage buildMessage(long messageSentDate) throws MessagingException {
        return createMessage(false, messageSentDate);
    }

    /**
     * Build the {@link MimeMessage} to be saved and sent later. In addition to the base message it
     * carries an identity header (version 1) describing where the composed text sits in the body.
     *
     * @param messageSentDate the sent date.
     */
    public MimeMessage buildDraft(long messageSentDate) throws MessagingException {
        return createMessage(true, messageSentDate);
    }

    /**
     * Header fields are set first, then the body is built, then it is wrapped by format and
     * attachment state; drafts finally get the identity header built from that same body.
     */
    private MimeMessage createMessage(boolean isDraft, long messageSentDate) throws MessagingException {
        MimeMessage message = new MimeMessage();
        message.addSentDate(messageSentDate);

        // Set the From address
        message.setFrom(identityAsAddress);

        message.setRecipients(Message.RecipientType.TO, toRecipients);
        message.setRecipients(Message.RecipientType.CC, ccRecipients);
        message.setRecipients(Message.RecipientType.BCC, bccRecipients);
        message.setSubject(subject);

        // Both agent headers carry the same resource string.
        message.setHeader("User-Agent", context.getString(R.string.message_header_mua));
        message.setHeader("X-User-Agent", context.getString(R.string.message_header_mua));
        message.setReplyTo(identityReplyTo);

        // Built before the branches because the HTML branch rewrites its text and the draft header
        // reads its composed length and offset.
        TextBody body = buildText(isDraft);
        boolean attachmentsManaged = false;
        boolean hasAttachments = !attachments.isEmpty();

        if (messageFormat == Account.MessageFormat.HTML) {
            MimeMultipart composedMimeMessage = new MimeMultipart();
            composedMimeMessage.setSubType(MIME_SUBTYPE_ALTERNATIVE); // Let the receiver select either the text or the HTML part.
            String bodyText = body.getText();

            Pattern p = Pattern.compile("\\\"content://[^\"]*attachmentprovider[^\"]*\\\"");
            Matcher m = p.matcher(bodyText);
            StringBuffer sb = new StringBuffer(bodyText.length());
            while (m.find()) {
                String embeddedUriWithBrackets = m.group();
                String embeddedUri = embeddedUriWithBrackets.substring(1, embeddedUriWithBrackets.length() - 1);

                boolean correspondingAttachmentFound = false;
                Iterator<Attachment> it = attachments.iterator();
                String replacement = "\"\"";
                while (it.hasNext()) {
                    Attachment attachment = it.next();
                    // The URI strings are compared ignoring case, and the first matching
                    // attachment wins.
                    if (attachmentsUriEqualsIgnoreCaseTo(attachment, embeddedUri)) {
                        // Math.random() times Long.MAX_VALUE, cast to long, gives a non-negative
                        // number of up to 16 hex digits.
                        attachment.contentID = MAGICCONTENTIDPREFIX + Long.toHexString((long) (Math.random() * 0x7FFFFFFFFFFFFFFFL)) + "@android.local";
                        replacement = "\"cid:" + attachment.contentID + "\"";
                        correspondingAttachmentFound = true;
                        break;
                    }
                }
                // The loop above has finished, so appending to the list here does not disturb its
                // iterator; the re-created attachment gets the same kind of Content-ID.
                if (!correspondingAttachmentFound) { // if the user deleted the attachment, but left the embedded content in the body of the mail, then add the attachment again to the message
                    Attachment attachment = createAttachmentFromUri(context, Uri.parse(embeddedUri));
                    attachment.contentID = MAGICCONTENTIDPREFIX + Long.toHexString((long) (Math.random() * 0x7FFFFFFFFFFFFFFFL)) + "@android.local";
                    replacement = "\"cid:" + attachment.contentID + "\"";
                    attachments.add(attachment);
                    hasAttachments = true;
                }
                // quoteReplacement keeps any $ or \ in the replacement from being read as group
                // references.
                m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
                // Records that at least one inline reference exists, which makes the outer
                // multipart "related".
                attachmentsManaged = true;
            }
            m.appendTail(sb);

            // The HTML part uses the rewritten text with cid: references, while the plain part is
            // converted from the original bodyText.
            composedMimeMessage.addBodyPart(new MimeBodyPart(new TextBody(sb.toString()), MIME_TYPE_TEXT_HTML));
            composedMimeMessage.addBodyPart(new MimeBodyPart(new TextBody(HtmlConverter.htmlToText(bodyText)), MIME_TYPE_TEXT_PLAIN));
            // May have been turned on inside the loop by a re-created attachment even if the list
            // started empty.
            if (hasAttachments) {
                // If we're HTML and have attachments, we have a MimeMultipart containing the
                // text and the attachments.
                MimeMultipart attachmentsMessage = new MimeMultipart();
                if (attachmentsManaged) {
                    attachmentsMessage.setSubType("related");
                }
                // The alternative part goes first, followed by one part per attachment.
                attachmentsMessage.addBodyPart(new MimeBodyPart(composedMimeMessage));
                addAttachmentsToMessage(attachmentsMessage);
                message.setBody(attachmentsMessage);
            } else {
                // If no attachments, our multipart/alternative part is the only one we need.
                message.setBody(composedMimeMessage);
            }

        } else if (!hasAttachments) {
            // Plain text with no attachments uses the TextBody directly as the message body.
            message.setBody(body);
        } else {
            // If text has attachments, they are contained inside the MimeMultipart.
            MimeMultipart attachmentsMessage = new MimeMultipart();
            // Plain text with attachments becomes a multipart whose first part is the text/plain
            // body.
            TextBody nonManagedBody = body;
            attachmentsMessage.addBodyPart(new MimeBodyPart(nonManagedBody, MIME_TYPE_TEXT_PLAIN));
            addAttachmentsToMessage(attachmentsMessage);
            message.setBody(attachmentsMessage);
        }

        if (isDraft) {
            message.addHeader("X-K9mail-Identity", buildIdentityHeader(body));
        }

        return message;
    }

    private boolean attachmentsUriEqualsIgnoreCaseTo(Attachment attachment, String targetUri) {
        // Returns false for a null attachment or null URI instead of throwing.
        return (attachment != null && attachment.uri != null && attachment.uri.toString().equalsIgnoreCase(targetUri));
    }    

    /**
     * Each attachment becomes a base64 part read from its URI through LocalAttachmentBody; the
     * name is RFC 2047 encoded when needed, with 7 passed as the count of characters already used
     * on the line.
     */
    private void addAttachmentsToMessage(final MimeMultipart bodyPart) throws MessagingException {
        for (Attachment attachment : attachments) {
            LocalAttachmentBody body = new LocalAttachmentBody(attachment.uri);
            MimeBodyPart messagePart = new MimeBodyPart(body);
            messagePart.addHeader("Content-Type", String.format("%s;\n name=\"%s\"", attachment.contentType,
                    EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7)));
            messagePart.addHeader("Content-Transfer-Encoding", "base64");
            // Attachments referenced inline get a Content-ID and no disposition; all others get an
            // attachment disposition with an unencoded filename and the size.
            if (attachment.contentID != null) {
                messagePart.addHeader("Content-ID", "<" + attachment.contentID + ">");
            } else {
                messagePart.addHeader("Content-Disposition", String.format("attachment;\n filename=\"%s\";\n size=%d",
                        attachment.name, attachment.size));
            }
            bodyPart.addBodyPart(messagePart);
        }
    }

    /**
     * Build the Body that will contain the text of the message. We'll decide where to
     * include it later.
     *
     * @param isDraft If we should build a message that will be stored as a draft.
     */
    @SuppressWarnings("PMD.EmptyIfStmt")
    private TextBody buildText(boolean isDraft) {
        // Picks the body builder by format, with an empty body for any other format.
        if (messageFormat == Account.MessageFormat.HTML) {
            return buildHtmlBody(body, isDraft);
        } else if (messageFormat == Account.MessageFormat.TEXT) {
            return buildPlainTextBody(body);
        } else {
            // TODO, we should warn the user that we don't know what to do with this message.
            return new TextBody("");
        }
    }

    private TextBody buildHtmlBody(String content, boolean isDraft) {
        // The signature is appended after a newline only when it is non-empty, and then the whole
        // text is converted to an HTML fragment.
        String html = HtmlConverter.textToHtmlFragment(!TextUtils.isEmpty(signature) ? content + "\n" + signature : content);

        if (quotedContent != null) {
            quotedContent.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
            // Sent mail gets two line breaks before the quote, while drafts don't; the recorded
            // length is taken from html alone, so it never includes them.
            quotedContent.setUserContent(!isDraft ? html + "<br><br>" : html);
            TextBody body = new TextBody(quotedContent.toString());
            body.setComposedMessageLength(html.length());
            // The offset is where the user content starts inside the quoted HTML.
            body.setComposedMessageOffset(quotedContent.getInsertionPoint());
            return body;
        }

        TextBody body = new TextBody(html);
        body.setComposedMessageLength(html.length());
        // Without a quote, the composed text is the whole body and starts at 0.
        body.setComposedMessageOffset(0);
        return body;
    }

    private TextBody buildPlainTextBody(String content) {

        // Plain text is used as is, so the composed part spans the whole content from offset 0.
        int contentLength = content.length();
        int contentOffset = 0;
        TextBody body = new TextBody(content);
        body.setComposedMessageLength(contentLength);
        body.setComposedMessageOffset(contentOffset);
        return body;
    }

    /**
     * Encodes length and offset as a query string after the version marker; for example, length 42
     * and offset 0 give "!l=42&o=0".
     */
    private String buildIdentityHeader(TextBody body) {
        Uri.Builder uriBuilder = new Uri.Builder();
        // If either value is missing, it falls back to the whole text length at offset 0.
        if ((body.getComposedMessageLength() != null) && (body.getComposedMessageOffset() != null)) {
            uriBuilder.appendQueryParameter(IdentityField.LENGTH.value(), body.getComposedMessageLength().toString());
            uriBuilder.appendQueryParameter(IdentityField.OFFSET.value(), body.getComposedMessageOffset().toString());
        } else {
            uriBuilder.appendQueryParameter(IdentityField.LENGTH.value(), Integer.toString(body.getText().length()));
            uriBuilder.appendQueryParameter(IdentityField.OFFSET.value(), Integer.toString(0));
        }

        String identityString = IDENTITY_VERSION_1 + uriBuilder.build().getEncodedQuery();
        Timber.d("Generated identity: " + identityString);

        return identityString;
    }

    /**
     * Load the original mail and build the quoted header and footer for the given message text.
     *
     * @param context context to use in searching for resources
     * @param messageId id of the original mail
     * @param messageText message text with quoted message contents
     * @return the insertable content, or null if the mail could not be loaded
     */
    public static InsertableHtmlContent quoteOriginalHtmlMessage(Context context, long messageId, String messageText) {
        // Reads only the id, sender and formatted date and time of the original; returns null when
        // the cursor is null or empty, and closes it in every case.
        Cursor messageCursor = ComponentProvider.getApplicationComponent().getMailProviderClient().getMail(messageId,
                new String[] { "_id", "from_column", "date_date_formatted", "date_time_formatted" });
        try {
            if (messageCursor != null && messageCursor.moveToFirst()) {
                return MessageBuilder.quoteOriginalHtmlMessage(context, messageCursor, messageText);
            }
            return null;

        } finally {
            Io.closeQuietly(messageCursor);
        }
    }

    /**
     * Build the quoted header and footer for the given message text from the original mail's cursor row.
     *
     * @param context context to use in searching for resources
     * @param cursor database cursor
     * @param messageText message text with quoted message contents
     * @return the insertable content
     */
    public static InsertableHtmlContent quoteOriginalHtmlMessage(Context context, Cursor cursor, String messageText) {
        // Finds where in messageText the quoted header and footer can be placed.
        InsertableHtmlContent insertable = InsertionHelper.findInsertionPoints(messageText);

        StringBuilder quoted = new StringBuilder(512);
        quoted.append("<div class=\"mail_android_quote\" style=\"line-height: 1; padding: 0.3em\">");
        // Date and time columns are joined with ", ", so the cursor must contain both columns.
        String sentDate = cursor.getString(cursor.getColumnIndex("date_date_formatted")) + ", "
                + cursor.getString(cursor.getColumnIndex("date_time_formatted"));
        String from = cursor.getString(cursor.getColumnIndex("from_column"));

        String strReplyHeader = context.getString(R.string.message_compose_reply_header_fmt);
        // Removes one trailing newline from the format resource before it is filled with the date
        // and the sender.
        strReplyHeader = strReplyHeader.replaceAll("\n$", "");
        quoted.append(HtmlConverter.textToHtmlFragment(String.format(strReplyHeader, sentDate, from), false));

        quoted.append("<blockquote class=\"gmail_quote\" "
                + "style=\"margin: 0.8ex 0pt 0pt 0.8ex; "
                + "border-left: 1px solid rgb(204, 204, 204); "
                + "padding-left: 1ex;\">\n");

        // The header opens a div and a blockquote that only the footer closes, so the two must be
        // inserted together.
        insertable.insertIntoQuotedHeader(quoted.toString());
        insertable.insertIntoQuotedFooter("</blockquote></div>");

        return insertable;
    }

    /**
     * Parcelable metadata for one attachment: name, type, size, base64 size estimate, source URI,
     * optional Content-ID and a link flag.
     */
    public static class Attachment implements Parcelable {

        public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel in) {
                return new Attachment(in);
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };

        String name;

        String contentType;

        long size;

        /**
         * Null marks an ordinary attachment; createMessage sets it when the body references the
         * attachment inline.
         */
        String contentID = null;

        private long base64EncodedSize;

        /**
         * Carried only through parceling and never read by the shown code.
         */
        private boolean asLink = false;

        Uri uri;

        public Attachment() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other corrupts every field after the change.
         */
        private Attachment(Parcel in) {
            name = in.readString();
            contentType = in.readString();
            size = in.readLong();
            base64EncodedSize = in.readLong();
            uri = in.readParcelable(Uri.class.getClassLoader());
            contentID = in.readString();
            asLink = in.readInt() == 1;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContentID() {
            return contentID;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(contentType);
            dest.writeLong(size);
            dest.writeLong(base64EncodedSize);
            dest.writeParcelable(uri, 1);
            dest.writeString(contentID);
            // The boolean is written as 1 or 0 because the reader expects an int.
            dest.writeInt(asLink ? 1 : 0);
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getBase64EncodedSize() {
            return base64EncodedSize;
        }

        public void setBase64EncodedSize(long base64EncodedSize) {
            this.base64EncodedSize = base64EncodedSize;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

    }

    /**
     * Short keys for the identity header's query string; buildIdentityHeader writes only LENGTH
     * and OFFSET.
     */
    public enum IdentityField {
        LENGTH("l"),
        OFFSET("o"),
        MESSAGE_FORMAT("f"),
        MESSAGE_READ_RECEIPT("r"),
        SIGNATURE("s"),
        NAME("n"),
        EMAIL("e"),
        ORIGINAL_MESSAGE("m"),
        CURSOR_POSITION("p"),
        QUOTED_TEXT_MODE("q");

        private final String value;

        IdentityField(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Returns a new array on each call, listing the two fields whose values are integers.
         */
        public static IdentityField[] getIntegerFields() {
            return new IdentityField[] { LENGTH, OFFSET };
        }
    }
}
