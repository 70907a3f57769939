/*
 * Represents a whole message, built either by setters for sending or by parsing a stream. The
 * stream constructor runs mime4j's permissive parser with content decoding on, and TreeBuilder
 * turns its callbacks into a tree. Its stack holds the entity being filled, header fields go to
 * the entity on top, and each leaf body is copied into a BinaryTempFileBody. Since bodies are
 * stored decoded, base64 and quoted-printable parts get their transfer encoding rewritten to
 * binary. Serialization writes the header, a blank line and the body, and getInputStream builds
 * the whole message in memory.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.Message;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.helper.Address;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.parser.AbstractContentHandler;
import org.apache.james.mime4j.parser.MimeStreamParser;
import org.apache.james.mime4j.stream.BodyDescriptor;
import org.apache.james.mime4j.stream.Field;
import org.apache.james.mime4j.stream.MimeConfig;
import org.apache.james.mime4j.util.MimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.TimeZone;

/**
 * An RFC 822 message: built field by field for sending, or parsed from a stream (bodies are
 * decoded into temp files).
 */
public class MimeMessage extends Message {

    private final MimeHeader header = new MimeHeader();
    private Body body;

    public MimeMessage() {
    }

    public MimeMessage(InputStream in) throws IOException, MessagingException {
        parse(in);
    }

    private void parse(InputStream in) throws IOException, MessagingException {
        // PERMISSIVE relaxes mime4j's strictness, and content decoding hands body() decoded bytes
        // rather than the encoded text.
        MimeStreamParser parser = new MimeStreamParser(MimeConfig.PERMISSIVE);
        parser.setContentDecoding(true);
        parser.setContentHandler(new TreeBuilder());
        try {
            parser.parse(in);
        } catch (MimeException e) {
            // mime4j's MimeException is rewrapped, so callers see only MessagingException and
            // IOException.
            throw new MessagingException(e.getMessage(), e);
        }
    }

    public void addSentDate(long sentDate) {
        // Uses the device's default time zone, so the Date field carries the local offset.
        header.setHeader("Date", MimeUtil.formatDate(new Date(sentDate), TimeZone.getDefault()));
    }

    @Override
    public void setFrom(Address from) {
        if (from != null) {
            header.setHeader("From", from.toString());
        } else {
            header.removeHeader("From");
        }
    }

    @Override
    public void setRecipients(RecipientType type, Address[] addresses) {
        // Any type other than TO and CC is written as BCC.
        String name = type == RecipientType.TO ? "To" : type == RecipientType.CC ? "CC" : "BCC";
        // A null or empty array removes the field rather than writing an empty one.
        if (addresses == null || addresses.length == 0) {
            header.removeHeader(name);
        } else {
            header.setHeader(name, Address.toString(addresses));
        }
    }

    @Override
    public void setReplyTo(Address[] replyTo) {
        if (replyTo == null || replyTo.length == 0) {
            header.removeHeader("Reply-to");
        } else {
            header.setHeader("Reply-to", Address.toString(replyTo));
        }
    }

    /**
     * Sets the Reply-To addresses from their RFC 822 list form; an empty list removes the field.
     */
    public void setReplyTo(String replyTo) {
        // A null string also removes the field, through the array overload.
        setReplyTo(replyTo == null ? null : Address.parseUnencoded(replyTo));
    }

    @Override
    public void setSubject(String subject) {
        header.setHeader("Subject", subject);
    }

    public String getSubject() {
        String subject = header.getFirstHeader("Subject");
        // Decodes on read, while setSubject stores the value as given; encoding happens only when
        // the header is written.
        return subject != null ? MimeUtility.unfoldAndDecode(subject) : null;
    }

    @Override
    public void addHeader(String name, String value) {
        header.addHeader(name, value);
    }

    @Override
    public void setHeader(String name, String value) {
        header.setHeader(name, value);
    }

    @Override
    public void removeHeader(String name) {
        header.removeHeader(name);
    }

    @Override
    public String[] getHeader(String name) {
        return header.getHeader(name);
    }

    @Override
    public Body getBody() {
        return body;
    }

    @Override
    public void setBody(Body body) {
        this.body = body;
        // Every setBody marks MIME 1.0. A body that is neither a Multipart nor a TextBody leaves
        // Content-Type as it was.
        header.setHeader("MIME-Version", "1.0");
        if (body instanceof Multipart) {
            header.setHeader("Content-Type", ((Multipart) body).getContentType());
        } else if (body instanceof TextBody) {
            header.setHeader("Content-Type", "text/plain; charset=utf-8");
            header.setHeader("Content-Transfer-Encoding", "8bit");
        }
    }

    @Override
    public String getContentType() {
        String contentType = header.getFirstHeader("Content-Type");
        return contentType != null ? MimeUtility.unfold(contentType) : "text/plain";
    }

    @Override
    public String getDisposition() {
        return header.getFirstHeader("Content-Disposition");
    }

    @Override
    public String getMimeType() {
        return MimeUtility.getHeaderParameter(getContentType(), null);
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        // Serializes everything into memory, so temp-file bodies are read in full here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            throw new MessagingException("Unable to write the message", e);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        header.writeTo(out);
        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        if (body != null) {
            body.writeTo(out);
        }
    }

    /**
     * Builds the part tree while mime4j walks the stream.
     */
    private class TreeBuilder extends AbstractContentHandler {

        /**
         * The top of the stack is always the entity the next callback fills: a Part for fields and
         * bodies, a Multipart for new body parts.
         */
        private final Deque<Object> stack = new ArrayDeque<>();

        @Override
        public void startMessage() {
            // The first message is this object itself, so parsing fills it in place.
            if (stack.isEmpty()) {
                stack.push(MimeMessage.this);
            } else {
                // a message inside a part (message/rfc822) is kept as that part's entity
                stack.push(new MimeMessage());
            }
        }

        @Override
        public void endMessage() {
            Object done = stack.pop();
            // Only a nested message is attached, and only when a body part lies under it. Popping
            // the root leaves nothing to attach to.
            if (done != MimeMessage.this && !stack.isEmpty() && stack.peek() instanceof MimeBodyPart) {
                try {
                    ((MimeBodyPart) stack.peek()).setBody((MimeMessage) done);
                } catch (MessagingException ignored) {
                    // setBody of a part does not fail for a message body
                }
            }
        }

        @Override
        public void startBodyPart() {
            // The part joins the multipart on top before it is pushed, so parts keep their stream
            // order.
            MimeBodyPart part = new MimeBodyPart();
            ((Multipart) stack.peek()).addBodyPart(part);
            stack.push(part);
        }

        @Override
        public void endBodyPart() {
            stack.pop();
        }

        @Override
        public void field(Field field) {
            // mime4j delivers a part's fields before its body, so Content-Type is already known
            // when startMultipart or body runs.
            try {
                ((Part) stack.peek()).addHeader(field.getName(), field.getBody());
            } catch (MessagingException ignored) {
                // adding a header field does not fail
            }
        }

        @Override
        public void startMultipart(BodyDescriptor bd) throws MimeException {
            Part part = (Part) stack.peek();
            String contentType;
            try {
                contentType = part.getContentType();
            } catch (MessagingException e) {
                throw new MimeException(e);
            }
            // The boundary is read from the Content-Type parameter of the entity on top.
            MimeMultipart multipart = new MimeMultipart(MimeUtility.getHeaderParameter(contentType, "boundary"));
            String mimeType = MimeUtility.getHeaderParameter(contentType, null);
            // indexOf > 0 skips a mime type with no slash or with one at position 0, leaving the
            // subtype unset here. For example, "multipart/alternative" sets "alternative".
            if (mimeType != null && mimeType.indexOf('/') > 0) {
                multipart.setSubType(mimeType.substring(mimeType.indexOf('/') + 1));
            }
            // The body is assigned directly rather than through setBody, so the parsed
            // Content-Type and boundary are kept and no MIME-Version is added.
            if (part instanceof MimeMessage) {
                ((MimeMessage) part).body = multipart;
            } else {
                ((MimeBodyPart) part).setBodyOnly(multipart);
            }
            // It is pushed after being attached, so the following startBodyPart calls add their
            // parts to it.
            stack.push(multipart);
        }

        @Override
        public void endMultipart() {
            stack.pop();
        }

        @Override
        public void body(BodyDescriptor bd, InputStream in) throws IOException {
            // Every leaf body, text included, becomes a temp file, so parsing needs
            // BinaryTempFileBody's directory to be set.
            BinaryTempFileBody tempFileBody = new BinaryTempFileBody();
            OutputStream out = tempFileBody.getOutputStream();
            try {
                // Copies in 8192-byte chunks, and the file stream is closed even if reading fails.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            Part part = (Part) stack.peek();
            if (part instanceof MimeMessage) {
                ((MimeMessage) part).body = tempFileBody;
            } else {
                ((MimeBodyPart) part).setBodyOnly(tempFileBody);
            }
            String transferEncoding = bd.getTransferEncoding();
            // For example, a base64 part keeps its Content-Type but now says binary, so writing it
            // back emits the decoded bytes; setHeader also moves that field to the end of the
            // header.
            if (MimeUtil.isBase64Encoding(transferEncoding) || MimeUtil.isQuotedPrintableEncoded(transferEncoding)) {
                // the stored body is decoded, so the header must describe it as such
                try {
                    part.setHeader("Content-Transfer-Encoding", "binary");
                } catch (MessagingException ignored) {
                    // setting a header field does not fail
                }
            }
        }
    }
}
