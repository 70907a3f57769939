/*
 * Abstract base for a message that serves as both a MIME Part and a Body. It adds helpers that
 * search the part tree through MimeUtility for the first text/html or text/plain part, to produce
 * display text and a matching content type. Subclasses supply headers, body, recipients, sender
 * and subject handling.
 */
package com.meltarix.portal.core;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.BinaryTempFileBody;
import com.meltarix.portal.core.protocol.transfer.Body;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.core.protocol.transfer.Part;
import com.meltarix.portal.core.store.PlainTextBody;
import com.meltarix.portal.helper.Address;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;

import timber.log.Timber;

/**
 * Provides an abstract class for messages.
 */
public abstract class Message implements Part, Body {

    public static final String MIME_TYPE_TEXT_PLAIN = "text/plain";
    public static final String MIME_TYPE_TEXT_HTML = "text/html";

    /**
     * Defaults to the object's creation time in epoch milliseconds until setInternalDate
     * overwrites it.
     */
    protected long mInternalDate = System.currentTimeMillis();

    public void setInternalDate(long internalDate) {
        mInternalDate = internalDate;
    }

    /**
     * Prefers the first HTML part and falls back to plain text only when no HTML part exists. If
     * an HTML part is found but yields null, null is returned without trying plain text. Errors
     * are logged and also give null.
     */
    public String getBodyAsHtmlForDisplaying() {
        try {
            Part htmlPart = MimeUtility.findFirstPartByMimeType(this, MIME_TYPE_TEXT_HTML);
            if (htmlPart != null) {
                return MimeUtility.getTextFromPart(htmlPart);
            } else {
                Part textPart = MimeUtility.findFirstPartByMimeType(this, MIME_TYPE_TEXT_PLAIN);
                if (textPart != null) {
                    return getStringFromTextBodyPart(textPart);
                }
            }
        } catch (MessagingException | IOException me) {
            Timber.w(me, "during rendering message body ");
        }
        return null;
    }

    /**
     * Reports the content type of the body that getBodyAsHtmlForDisplaying would choose. For plain
     * text it answers with a UTF-8 type only for the two body classes that
     * getStringFromTextBodyPart can read, and null otherwise.
     */
    public String getContentTypeOfBodyForDisplaying() {
        try {
            Part htmlPart = MimeUtility.findFirstPartByMimeType(this, MIME_TYPE_TEXT_HTML);
            if (htmlPart != null) {
                return htmlPart.getContentType();
            } else {
                Part textPart = MimeUtility.findFirstPartByMimeType(this, MIME_TYPE_TEXT_PLAIN);
                if (textPart != null) {
                    Body body = textPart.getBody();
                    if (body != null
                            && (body instanceof PlainTextBody || body instanceof BinaryTempFileBody)) {
                        return "text/plain; charset=utf-8";
                    }
                }
            }
        } catch (MessagingException me) {
            Timber.w(me, "during rendering message body ");
        }
        return null;
    }

    /**
     * Reverses the priority: plain text first, then HTML with its tags stripped by Jsoup, so <p>Hi
     * <b>there</b></p> becomes "Hi there". Returns an empty string rather than null when nothing
     * usable is found.
     */
    public String getBodyAsTextForDisplaying() {
        try {
            Part textPart = MimeUtility.findFirstPartByMimeType(this, MIME_TYPE_TEXT_PLAIN);
            if (textPart != null) {
                String part = getStringFromTextBodyPart(textPart);
                if (part != null) {
                    return part;
                }
            }
            Part htmlPart = MimeUtility.findFirstPartByMimeType(this, MIME_TYPE_TEXT_HTML);
            if (htmlPart != null) {
                String html = MimeUtility.getTextFromPart(htmlPart);
                if (html != null) {
                    return Jsoup.parse(html).text();
                }
            }
        } catch (MessagingException | IOException me) {
            Timber.w(me, "during rendering message body ");
        }
        return "";
    }

    /**
     * Reads only PlainTextBody and BinaryTempFileBody; any other body type gives null. The
     * single-argument IOUtils.toString decodes with the platform default charset.
     */
    private String getStringFromTextBodyPart(Part part) throws MessagingException, IOException {
        InputStream in = null;

        Body body = part.getBody();
        if (body instanceof PlainTextBody) {
            return ((PlainTextBody) body).getText();
        } else if (body instanceof BinaryTempFileBody) {
            try {
                in = body.getInputStream();
                return IOUtils.toString(in);
            } finally {
                // Closes the stream even when reading throws, and never throws from the close
                // itself.
                Io.closeQuietly(in);
            }
        }
        return null;
    }

    @Override
    public abstract void addHeader(String name, String value) throws MessagingException;

    @Override
    public abstract Body getBody();

    @Override
    public abstract String getContentType() throws MessagingException;

    @Override
    public abstract void removeHeader(String name) throws MessagingException;

    @Override
    public abstract void setBody(Body body) throws MessagingException;

    @Override
    public abstract void setHeader(String name, String value) throws MessagingException;

    public abstract void setRecipients(RecipientType type, Address[] addresses) throws MessagingException;

    public abstract void setReplyTo(Address[] replyTo) throws MessagingException;

    public abstract void setFrom(Address from) throws MessagingException;

    public abstract void setSubject(String subject) throws MessagingException;

    /**
     * Selects which recipient list setRecipients replaces.
     */
    public enum RecipientType {
        TO,
        CC,
        BCC
    }
}
