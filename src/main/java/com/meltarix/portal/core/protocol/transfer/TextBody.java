/*
 * Holds a fixed string as a message body and serves it as UTF-8 bytes, either as a new in-memory
 * stream or written straight to an output stream. A null text acts as an empty body on both paths.
 * The two composed-message values are nullable and travel with the text; neither getInputStream
 * nor writeTo reads them.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A text body, written as UTF-8. The composed-message offset and length say where the user's own
 * text sits in it (the rest is quoted content).
 */
public class TextBody implements Body {

    private final String text;
    /**
     * Null until a setter is called.
     */
    private Integer composedMessageLength;
    private Integer composedMessageOffset;

    public TextBody(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        // Each call builds a new stream over a new byte array, so the body can be read more than
        // once.
        return new ByteArrayInputStream(text != null ? text.getBytes(StandardCharsets.UTF_8) : new byte[0]);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        if (text != null) {
            // Writes nothing for a null text, which matches the empty stream getInputStream
            // returns.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public Integer getComposedMessageLength() {
        return composedMessageLength;
    }

    public void setComposedMessageLength(Integer composedMessageLength) {
        this.composedMessageLength = composedMessageLength;
    }

    public Integer getComposedMessageOffset() {
        return composedMessageOffset;
    }

    public void setComposedMessageOffset(Integer composedMessageOffset) {
        this.composedMessageOffset = composedMessageOffset;
    }
}
