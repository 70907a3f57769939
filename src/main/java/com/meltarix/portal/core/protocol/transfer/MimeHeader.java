/*
 * Keeps header fields as name/value pairs in insertion order, and repeated names are allowed.
 * Names match without regard to case everywhere. setHeader removes every field of that name and
 * appends one at the end, while a null value only removes. writeTo emits the fields in that order
 * as UTF-8 bytes.
 */
package com.meltarix.portal.core.protocol.transfer;

import org.apache.james.mime4j.codec.EncoderUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ordered header fields of a MIME entity.
 */
public class MimeHeader {

    private final List<String[]> fields = new ArrayList<>();

    public void addHeader(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void setHeader(String name, String value) {
        // For example, [Subject, To, subject] after setHeader("Subject", x) becomes [To, Subject:
        // x], so the field moves to the end.
        removeHeader(name);
        if (value != null) {
            addHeader(name, value);
        }
    }

    public void removeHeader(String name) {
        Iterator<String[]> iterator = fields.iterator();
        while (iterator.hasNext()) {
            if (iterator.next()[0].equalsIgnoreCase(name)) {
                iterator.remove();
            }
        }
    }

    public String[] getHeader(String name) {
        List<String> values = new ArrayList<>();
        for (String[] field : fields) {
            if (field[0].equalsIgnoreCase(name)) {
                values.add(field[1]);
            }
        }
        // Gives an empty array, never null, when no field matches.
        return values.toArray(new String[0]);
    }

    public String getFirstHeader(String name) {
        String[] values = getHeader(name);
        return values.length > 0 ? values[0] : null;
    }

    /**
     * Writes the fields, non-ASCII values as RFC 2047 encoded words, each ended by CRLF.
     */
    public void writeTo(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            String value = field[1];
            // ASCII values are written unchanged, without folding.
            if (!isAscii(value)) {
                // The offset is the name's length plus two for ": ", so the encoder knows how much
                // of the first line is already used.
                value = EncoderUtil.encodeIfNecessary(value, EncoderUtil.Usage.TEXT_TOKEN, field[0].length() + 2);
            }
            sb.append(field[0]).append(": ").append(value).append("\r\n");
        }
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isAscii(String value) {
        for (int i = 0; i < value.length(); i++) {
            // Any char of 0x80 or above counts as non-ASCII, including UTF-16 surrogate halves.
            if (value.charAt(i) >= 0x80) {
                return false;
            }
        }
        return true;
    }
}
