/*
 * Keeps an ordered list of parts under one fixed boundary and turns them into a MIME multipart
 * body. writeTo writes each part between boundary lines and ends with the closing boundary;
 * getInputStream buffers that same output in memory. getContentType names the same boundary, so a
 * header built from it always matches the body that writeTo writes.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import org.apache.james.mime4j.util.MimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A multipart body ("mixed" unless another subtype is set) with its boundary.
 */
public class MimeMultipart extends Multipart {

    /**
     * Final, so the boundary named in the content type and the one written between parts can never
     * differ once the object exists.
     */
    private final String boundary;
    private String subType = "mixed";

    public MimeMultipart() {
        this(MimeUtil.createUniqueBoundary());
    }

    public MimeMultipart(String boundary) {
        this.boundary = boundary;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }

    public String getBoundary() {
        return boundary;
    }

    @Override
    public String getContentType() {
        // Example: subtype alternative with boundary b1 gives multipart/alternative;
        // boundary="b1".
        return "multipart/" + subType + "; boundary=\"" + boundary + "\"";
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        // The whole multipart is written before anything is returned, so a large body sits in
        // memory twice: once in the buffer and once in the array that toByteArray copies out.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            throw new MessagingException("Unable to write the multipart", e);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        // Each part gets a line of two dashes plus the boundary, then its own headers and body,
        // then CRLF so the next boundary starts on a line of its own. With zero parts only the
        // closing boundary is written.
        for (int i = 0; i < getCount(); i++) {
            out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.US_ASCII));
            getBodyPart(i).writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
    }
}
