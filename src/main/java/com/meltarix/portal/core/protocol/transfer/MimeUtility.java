/*
 * Provides static MIME helpers over the Part, Body and Multipart types. Header text is unfolded
 * and its RFC 2047 encoded words are decoded through mime4j. Structured headers are split into a
 * main value and parameters, and part trees are walked depth first. findFirstPartByMimeType and
 * collectParts recurse into Multipart bodies and judge only the leaves, while getTextFromPart
 * reads one leaf using the charset from its Content-Type. getMimeTypeByExtension asks Android's
 * MimeTypeMap and falls back to application/octet-stream.
 */
package com.meltarix.portal.core.protocol.transfer;

import android.webkit.MimeTypeMap;

import com.meltarix.portal.core.exception.MessagingException;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.codec.DecoderUtil;
import org.apache.james.mime4j.util.MimeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * MIME helpers: header unfolding and decoding, header parameters, finding and reading parts.
 */
public final class MimeUtility {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private MimeUtility() {
    }

    public static String unfold(String s) {
        // A null header passes through as null, so callers can chain this with decode on headers
        // that may be absent.
        return s == null ? null : MimeUtil.unfold(s);
    }

    /**
     * Decodes RFC 2047 encoded words; text that is not encoded stays as it is.
     */
    public static String decode(String s) {
        return s == null ? null : DecoderUtil.decodeEncodedWords(s, DecodeMonitor.SILENT);
    }

    public static String unfoldAndDecode(String s) {
        // Unfolds first, so the decoder sees one logical line with no CRLF folding in it.
        return decode(unfold(s));
    }

    /**
     * The value of parameter {@code name} of a structured header such as
     * {@code text/plain; charset="utf-8"}, unquoted; with a null name, the value before the first
     * ';'. Null when the header or the parameter is missing.
     */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        // parts[0] is the main value, such as text/plain; each later element is meant to be one
        // name=value parameter.
        String[] parts = unfold(header).split(";");
        if (name == null) {
            return parts[0].trim();
        }
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int equals = parameter.indexOf('=');
            // The check equals > 0 skips entries whose name is empty. Names match
            // case-insensitively and the first match wins, so a repeated parameter gives its first
            // value. Example: text/plain; CHARSET = "utf-8" asked for charset gives utf-8.
            if (equals > 0 && parameter.substring(0, equals).trim().equalsIgnoreCase(name)) {
                String value = parameter.substring(equals + 1).trim();
                // Only a value wrapped in a pair of double quotes is unquoted; backslashes inside
                // it are kept as written. A lone quote character (length 1) is returned as it is.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /**
     * The first leaf part, depth first, whose MIME type is {@code mimeType}; null when none.
     */
    public static Part findFirstPartByMimeType(Part part, String mimeType) throws MessagingException {
        Body body = part.getBody();
        // A multipart container is never itself a match; only leaves are compared. Children are
        // tried in order, so the earliest match in document order wins.
        if (body instanceof Multipart) {
            Multipart multipart = (Multipart) body;
            for (int i = 0; i < multipart.getCount(); i++) {
                Part found = findFirstPartByMimeType(multipart.getBodyPart(i), mimeType);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        String partMimeType = part.getMimeType();
        // The comparison ignores case, so TEXT/HTML matches text/html. A leaf with a null MIME
        // type never matches.
        return partMimeType != null && partMimeType.equalsIgnoreCase(mimeType) ? part : null;
    }

    /**
     * The decoded text of a part, in the charset its content type names (UTF-8 when it names
     * none); null when the part has no body.
     */
    public static String getTextFromPart(Part part) throws MessagingException, IOException {
        Body body = part.getBody();
        if (body == null) {
            return null;
        }
        // Example: text/plain; charset=ISO-8859-1 selects ISO-8859-1. A missing parameter leaves
        // UTF-8, and so does a name that Charset.forName rejects: illegal and unsupported names
        // both throw IllegalArgumentException subclasses.
        String charsetName = getHeaderParameter(part.getContentType(), "charset");
        Charset charset = StandardCharsets.UTF_8;
        if (charsetName != null) {
            try {
                charset = Charset.forName(charsetName);
            } catch (IllegalArgumentException unknown) {
                charset = StandardCharsets.UTF_8;
            }
        }
        InputStream in = body.getInputStream();
        // IOUtils reads the whole stream into one string, and the finally block closes the stream
        // even when reading fails.
        try {
            return IOUtils.toString(in, charset);
        } finally {
            in.close();
        }
    }

    /**
     * Sorts the leaf parts of a message: text parts that are not attachments are viewables, every
     * other part is an attachment.
     */
    public static void collectParts(Part part, List<Part> viewables, List<Part> attachments) throws MessagingException {
        Body body = part.getBody();
        if (body instanceof Multipart) {
            Multipart multipart = (Multipart) body;
            for (int i = 0; i < multipart.getCount(); i++) {
                collectParts(multipart.getBodyPart(i), viewables, attachments);
            }
            return;
        }
        // A body that is itself a Part, such as an embedded message, is walked into, so its leaves
        // are sorted rather than the wrapper.
        if (body instanceof Part) {
            collectParts((Part) body, viewables, attachments);
            return;
        }
        String disposition = unfoldAndDecode(part.getDisposition());
        // A disposition that starts with attachment, or any disposition with a filename parameter
        // (inline ones too), marks an attachment. A missing disposition means the part is not an
        // attachment.
        boolean isAttachment = disposition != null
                && (disposition.toLowerCase(Locale.ROOT).startsWith("attachment")
                || getHeaderParameter(disposition, "filename") != null);
        String mimeType = part.getMimeType();
        // Only text/plain and text/html can be viewables. Example: an inline image/png with no
        // filename still goes to attachments, and so does a part whose MIME type is null.
        boolean isText = mimeType != null && (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("text/html"));
        if (isText && !isAttachment) {
            viewables.add(part);
        } else {
            attachments.add(part);
        }
    }

    /**
     * The MIME type of a file name's extension; application/octet-stream when it is unknown.
     */
    public static String getMimeTypeByExtension(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            // The dot must exist and must not be the last character: report. and README both give
            // the default. a.PDF is looked up as pdf.
            if (dot >= 0 && dot < filename.length() - 1) {
                String extension = filename.substring(dot + 1).toLowerCase(Locale.ROOT);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType != null) {
                    return mimeType;
                }
            }
        }
        return DEFAULT_MIME_TYPE;
    }
}
