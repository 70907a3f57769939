/*
 * Serializes a Mail and its compose attachments as an OkHttp request body in a JSON format.
 * writeTo opens one object and fills it in order with the header, an optional PGP type, the body
 * and the attachments array. The body does not go through Jackson's string writer. Its quotes are
 * written raw, and the text is pushed through a JsonStringOutputStream that wraps the generator's
 * own output stream, so generator and wrapper must be flushed in turn. The draft flag chooses
 * between copying a body file unchanged and rebuilding the body as HTML with the signature and
 * quoted text.
 */
package com.meltarix.portal.core.restmail;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.html.HtmlConverter;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.GenericComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.apache.commons.io.IOUtils;

public class RestMailMessage extends RequestBody {

    private static final String JSON_HEADER = "mailHeader";
    private static final String JSON_HEADER_FROM = "from";
    private static final String JSON_HEADER_TO = "to";
    private static final String JSON_HEADER_CC = "cc";
    private static final String JSON_HEADER_BCC = "bcc";
    private static final String JSON_HEADER_SUBJECT = "subject";
    private static final String JSON_HEADER_DATE = "date";
    private static final String JSON_HEADER_DISPOSITION_NOTIFICATION_TO = "dispositionNotificationTo";
    private static final String JSON_HEADER_PRIORITY = "priority";

    private static final String JSON_ATTACHMENTS = "attachments";
    private static final String JSON_ATTACHMENT_CONTENT_TYPE = "contentType";
    private static final String JSON_ATTACHMENT_DATA = "base64data";
    private static final String JSON_ATTACHMENT_URI = "attachmentURI";
    private static final String JSON_ATTACHMENT_FILE_NAME = "filename";
    private static final String JSON_ATTACHMENT_REF = "attachmentRef";

    private static final String JSON_TEXT_BODY = "plaintextBody";
    private static final String JSON_HTML_BODY = "htmlBody";

    private final Mail mail;

    /**
     * When true, the body file is read as plain text and rebuilt as HTML; when false, the file is
     * copied unchanged.
     */
    private final boolean isDraft;

    /**
     * Must be non-null when writeTo runs, since writeMessageAttachments iterates it directly; an
     * empty list yields an empty attachments array.
     */
    List<ComposeAttachment> attachments = null;

    /**
     * Constructor for creating a message to be sent.
     * @param mail the message to be sent
     */
    public RestMailMessage(final Mail mail, final List<ComposeAttachment> attachments) {
        // Delegates with isDraft false, so the body file is sent unchanged.
        this(mail, attachments, false);
    }

    /**
     * Constructor.
     * @param mail the message to be sent
     * @param isDraft indicates whether the message will be a draft after creation
     */
    public RestMailMessage(final Mail mail, final List<ComposeAttachment> attachments, final boolean isDraft) {
        this.mail = mail;
        this.attachments = attachments;
        this.isDraft = isDraft;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/vnd.ui.trinity.minimalmailmessage+json");
    }

    @Override
    public void writeTo(final BufferedSink bufferedSink) throws IOException {
        final JsonFactory jsonFactory = new JsonFactory();
        // The generator writes straight into the sink's output stream, which lets the body be
        // copied onto that same stream between generator calls.
        final JsonGenerator jsonGenerator = jsonFactory.createGenerator(bufferedSink.outputStream(), JsonEncoding.UTF8);

        try {

            // Section order is fixed: header, optional pgpType, body, attachments.
            jsonGenerator.writeStartObject();

            writeMessageHeader(jsonGenerator);

            writePgpType(jsonGenerator);

            writeMessageBody(jsonGenerator);

            writeMessageAttachments(jsonGenerator);

            jsonGenerator.writeEndObject();
            // Pushes the generator's buffered output into the sink; the generator itself is never
            // closed here.
            jsonGenerator.flush();
        } catch (final JsonGenerationException e) {
            throw new IOException("JsonGenerationException during writing JSON stream", e);
        } catch (final MessagingException e) {
            throw new IOException("MessagingException during writing JSON stream", e);
        }
    }

    private void writePgpType(JsonGenerator jsonGenerator) throws IOException {

        final String pgpType = mail.getPgpType();
        // Only a type containing pgp/inline or pgp/mime produces the field, and a null or other
        // type writes nothing; writeMessageBody repeats the same test to pick the plain-text body
        // field.
        if (pgpType != null && (pgpType.contains("pgp/inline")
                || pgpType.contains("pgp/mime"))) {
            jsonGenerator.writeFieldName("pgpType");
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField("value", pgpType);
            jsonGenerator.writeEndObject();
        }
    }

    private void writeMessageHeader(final JsonGenerator jsonGenerator) throws IOException, MessagingException {
        jsonGenerator.writeFieldName(JSON_HEADER);
        jsonGenerator.writeStartObject();

        final String from = mail.getFrom();
        // The sender is written as a single string, while the recipients below become arrays of
        // parsed addresses.
        jsonGenerator.writeStringField(JSON_HEADER_FROM, from);

        final Address[] toAddresses = Address.parseUnencoded(mail.getTo());
        final Address[] ccAddresses = Address.parseUnencoded(mail.getCc());
        final Address[] bccAddresses = Address.parseUnencoded(mail.getBcc());

        jsonGenerator.writeFieldName(JSON_HEADER_TO);
        writeAddressArray(jsonGenerator, toAddresses);

        jsonGenerator.writeFieldName(JSON_HEADER_CC);
        writeAddressArray(jsonGenerator, ccAddresses);

        jsonGenerator.writeFieldName(JSON_HEADER_BCC);
        writeAddressArray(jsonGenerator, bccAddresses);

        jsonGenerator.writeStringField(JSON_HEADER_SUBJECT, mail.getSubject());
        jsonGenerator.writeNumberField(JSON_HEADER_DATE, mail.getDate());

        // an unset priority (null or 0) is sent as normal priority (3)
        final Integer prio = mail.getPriority();
        // The value is sent as a JSON string, so priority 1 is written as "1".
        jsonGenerator.writeStringField(JSON_HEADER_PRIORITY,
                String.valueOf(prio == null || prio == 0 ? 3 : prio));
        if (mail.isDispositionNotificationRequested()) {
            // The read-receipt address is the sender itself, parsed like the recipients; the field
            // is omitted when no notification is requested.
            final Address[] dispositionNotificationToAddresses = Address.parseUnencoded(from);
            jsonGenerator.writeFieldName(JSON_HEADER_DISPOSITION_NOTIFICATION_TO);
            writeAddressArray(jsonGenerator, dispositionNotificationToAddresses);
        }

        jsonGenerator.writeEndObject();
    }

    private void writeMessageBody(final JsonGenerator jsonGenerator) throws IOException {
        // Stays empty unless the draft path reads the body file, and this empty value is sent when
        // there is no body URI or the file is missing.
        String bodyText = "";

        final String pgpType = mail.getPgpType();
        if (pgpType != null && (pgpType.contains("pgp/inline")
                || pgpType.contains("pgp/mime"))) {
            jsonGenerator.writeFieldName(JSON_TEXT_BODY);
        } else {
            jsonGenerator.writeFieldName(JSON_HTML_BODY);
        }

        final Uri bodyUri = getUriFromString(mail.getBodyUri());
        // Wraps the generator's own output target, which is the OutputStream that writeTo created
        // the generator on.
        final JsonStringOutputStream stringOutputStream =
                new JsonStringOutputStream((OutputStream) jsonGenerator.getOutputTarget());
        if (bodyUri == null) {
            writeStringValueForBody(jsonGenerator, stringOutputStream, bodyText);
        } else {
            // For a message being sent, the file already holds the final body and is streamed
            // as-is; a missing file sends an empty string.
            if (!isDraft) {
                final File bodyFile = BodyFileHelper.getFileFromFileUri(bodyUri);
                if (!bodyFile.exists()) {
                    writeStringValueForBody(jsonGenerator, stringOutputStream, bodyText);
                } else {
                    writeStringValueFromFile(jsonGenerator, stringOutputStream, bodyFile);
                }
            } else {
                // For a draft, the whole file is read into memory, because signature and quoted
                // text must be combined with it.
                bodyText = getDataFromFileUri(bodyUri);
                if (TextUtils.isEmpty(bodyText)) {
                    writeStringValueForBody(jsonGenerator, stringOutputStream, "");
                } else {
                    // The typed text and signature are joined by a newline before being converted
                    // to an HTML fragment.
                    String bodyHtml = HtmlConverter.textToHtmlFragment(bodyText + "\n" + mail.getSignature());
                    String bodyPlainOriginal = mail.getQuotedBody();
                    // When quoted text exists, the user's HTML plus two line breaks is placed
                    // before the quote.
                    if (!TextUtils.isEmpty(bodyPlainOriginal)) {
                        final InsertableHtmlContent content = new InsertableHtmlContent();
                        content.insertContent(bodyPlainOriginal);
                        content.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
                        content.setUserContent(bodyHtml + "<br><br>");
                        bodyHtml = content.toString();
                    }

                    writeStringValueForBody(jsonGenerator, stringOutputStream, bodyHtml);
                }
            }
        }
    }

    /**
     * Protected and non-static, so a subclass can override how body data is read.
     */
    protected String getDataFromFileUri(Uri bodyUri) {
        return BodyFileHelper
                .getDataFromFileUri(ComponentProvider.getApplicationComponent().getApplicationContext(), bodyUri);
    }

    /**
     * Protected for the same reason: a subclass can change how the stored URI string becomes a
     * Uri.
     */
    protected Uri getUriFromString(String uri) {
        return new BodyFileHelper().getUriFromString(uri);
    }

    /**
     * Streams the content of the given file as a JSON string value.
     */
    private void writeStringValueFromFile(JsonGenerator generator, final JsonStringOutputStream out, File bodyFile)
            throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(bodyFile);
            // Must run before the copy. It writes the separator and opening quote and flushes
            // them, so they reach the stream ahead of the copied bytes.
            prepareJsonGenerator(generator);
            IOUtils.copy(fileInputStream, out);
            // Flushing the wrapper before writeRaw keeps the closing quote after the body bytes,
            // since the quote goes into the generator's buffer.
            out.flush();
            generator.writeRaw("\"");
        } finally {
            Io.closeQuietly(fileInputStream);
        }
    }

    private void writeStringValueForBody(JsonGenerator generator, final JsonStringOutputStream out, String bodyText)
            throws IOException {
        prepareJsonGenerator(generator);
        // Encoded as UTF-8 to match the encoding the generator was created with.
        out.write(bodyText.getBytes(Charsets.UTF_8));
        out.flush();
        generator.writeRaw("\"");
    }

    private void prepareJsonGenerator(JsonGenerator generator) throws IOException {
        generator.writeRawValue(""); // creates a separator (,) after the previous element
        generator.writeRaw("\""); // starts with an opening quote sign, which begins the JSON string element
        // Needed because the body bytes bypass the generator's buffer and would otherwise land
        // before the separator and opening quote.
        generator.flush();
    }

    private void writeMessageAttachments(final JsonGenerator jsonGenerator) throws IOException {
        // The array is always written, even when there are no attachments.
        jsonGenerator.writeArrayFieldStart(JSON_ATTACHMENTS);

        for (ComposeAttachment attachment : attachments) {
            writeMessageAttachment(jsonGenerator, attachment);
        }

        jsonGenerator.writeEndArray();
    }

    private void writeMessageAttachment(final JsonGenerator jsonGenerator, final ComposeAttachment attachment)
            throws IOException {
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField(JSON_ATTACHMENT_CONTENT_TYPE, attachment.getContentType());
        jsonGenerator.writeStringField(JSON_ATTACHMENT_FILE_NAME, attachment.getName());

        // The checks run in this order and only the first matching branch applies; any other
        // attachment type gets only content type and filename.
        if (attachment instanceof SmartDriveComposeAttachment) {
            jsonGenerator.writeStringField(JSON_ATTACHMENT_URI,
                    ((SmartDriveComposeAttachment) attachment).getDownloadUri());
        } else if (attachment instanceof TrinityComposeAttachment) {
            // Each replace removes every occurrence. For example, "../Mail/att/1" becomes
            // "../att/1" and then "att/1".
            jsonGenerator.writeStringField(JSON_ATTACHMENT_REF, ((TrinityComposeAttachment) attachment).getDownloadUri()
                    .replace("Mail/", "")
                    .replace("../", ""));
        } else if (attachment instanceof GenericComposeAttachment) {

            Uri attachmentUri = attachment.getLocalUri();

            // The field name is written only with its data: a non-file or null URI leaves the
            // attachment without data instead of a name with no value.
            if (attachmentUri != null && "file".equals(attachmentUri.getScheme())
                    && attachmentUri.getPath() != null) {
                // The stream is opened before the field name, so a missing file throws before
                // anything is written for the field.
                FileInputStream is = new FileInputStream(attachmentUri.getPath());
                jsonGenerator.writeFieldName(JSON_ATTACHMENT_DATA);
                try {
                    // Length -1 makes Jackson read to the end of the stream and write the bytes as
                    // base64 text.
                    jsonGenerator.writeBinary(is, -1);
                } finally {
                    Io.closeQuietly(is);
                }
            }
        }

        jsonGenerator.writeEndObject();
    }

    private void writeAddressArray(final JsonGenerator jsonGenerator, final Address[] addresses) throws IOException {
        jsonGenerator.writeStartArray();

        for (Address address : addresses) {
            // Each address is written in its toString form, one array element per parsed address.
            jsonGenerator.writeString(address.toString());
        }

        jsonGenerator.writeEndArray();
    }
}
