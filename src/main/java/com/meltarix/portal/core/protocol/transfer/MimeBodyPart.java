/*
 * Keeps a part's header fields in a MimeHeader along with its Body, and serializes them as the
 * header block, a CRLF line, then the body. The constructor sets headers from the mime type, and
 * setBody refreshes Content-Type for multiparts. The parser uses setBodyOnly instead, so the
 * parsed fields stay as they arrived.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A part of a multipart body: its header fields and its body.
 */
public class MimeBodyPart extends BodyPart {

    private final MimeHeader header = new MimeHeader();
    private Body body;

    public MimeBodyPart() {
    }

    public MimeBodyPart(Body body) throws MessagingException {
        this(body, null);
    }

    /**
     * A part of the given type; a text body is declared UTF-8 and 8bit, a multipart gets its own
     * content type with the boundary.
     */
    public MimeBodyPart(Body body, String mimeType) throws MessagingException {
        // With a null mime type no field is added, so getContentType later reports text/plain.
        if (mimeType != null) {
            if (body instanceof TextBody) {
                // For example, "text/html" with a TextBody gives "text/html; charset=utf-8" plus
                // an 8bit transfer encoding.
                addHeader("Content-Type", mimeType + "; charset=utf-8");
                addHeader("Content-Transfer-Encoding", "8bit");
            } else {
                addHeader("Content-Type", mimeType);
            }
        }
        // setBody runs after the fields above, so a multipart body replaces any Content-Type added
        // there with its own.
        setBody(body);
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
    public void setBody(Body body) throws MessagingException {
        this.body = body;
        if (body instanceof Multipart) {
            setHeader("Content-Type", ((Multipart) body).getContentType());
        }
    }

    /**
     * Sets the body as parsed, keeping the header fields the part came with.
     */
    void setBodyOnly(Body body) {
        this.body = body;
    }

    @Override
    public String getContentType() {
        String contentType = header.getFirstHeader("Content-Type");
        // Folded values are unfolded before they are returned.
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
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        header.writeTo(out);
        // The empty line ends the header block, and a part with a null body still writes it.
        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        if (body != null) {
            body.writeTo(out);
        }
    }
}
