/*
 * Turns one RestMessageHeaderResponse into plain values for display or storage: sender and
 * recipient strings, subject, priority, dates, flags and security ids. A caller must call
 * setMessage before any extract method, because every extract method reads the stored message
 * directly. The same instance can be reused for another message by calling setMessage again. When
 * the header, attribute or security section is missing, each method returns a default instead: an
 * empty string, null, 0, false, or priority 3. The Context serves only to load the localized
 * no-sender text.
 */
package com.meltarix.portal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.helper.Address;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import de.web.mobile.android.mail.R;

import java.util.List;

public class MessageDataExtractor {

    private final Context context;
    private RestMessageHeaderResponse message;

    public MessageDataExtractor(Context context) {
        this.context = context;
    }

    public void setMessage(RestMessageHeaderResponse message) {
        this.message = message;
    }

    /**
     * Returns the friendly form of the From address. It falls back to the localized no-sender text
     * when From is null or empty, or when toFriendly returns null.
     */
    public String extractSender() {
        String sender = context.getString(R.string.general_no_sender);
        Address senderAddress = getSenderAddress();
        if (senderAddress != null) {
            final CharSequence value = senderAddress.toFriendly();
            if (value != null) {
                sender = value.toString();
            }
        }
        return sender;
    }

    /**
     * Takes the same no-sender fallback path as extractSender, but it uses Address.toString, so
     * the result is the full address form rather than the friendly one.
     */
    public String extractFrom() {
        String from = context.getString(R.string.general_no_sender);
        Address senderAddress = getSenderAddress();
        if (senderAddress != null) {
            from = senderAddress.toString();
        }
        return from;
    }

    /**
     * Only the first Reply-To entry is kept and any later ones are dropped, so a reply list of [a,
     * b] yields just a.
     */
    public String extractReplyTo() {
        if (message.getMailHeader() != null && message.getMailHeader().getReplyTo() != null
                && message.getMailHeader().getReplyTo().size() > 0) {
            return new Address(message.getMailHeader().getReplyTo().get(0)).toString();
        }
        return "";
    }

    /**
     * A null header gives "", and so do a null or empty To list, as handled in
     * getStringifiedRecipients.
     */
    public String extractTo() {
        return message.getMailHeader() != null ? getStringifiedRecipients(message.getMailHeader().getTo()) : "";
    }

    public String extractCc() {
        return message.getMailHeader() != null ? getStringifiedRecipients(message.getMailHeader().getCc()) : "";
    }

    public String extractBcc() {
        return message.getMailHeader() != null ? getStringifiedRecipients(message.getMailHeader().getBcc()) : "";
    }

    public String extractSubject() {
        String subject = "";
        if (message.getMailHeader() != null) {
            if (message.getMailHeader().getSubject() != null) {
                String trimmedSubject = message.getMailHeader().getSubject().trim();
                // subject is cut to at most 512 characters
                int cutIndex = Math.min(512, trimmedSubject.length());
                subject = trimmedSubject.substring(0, cutIndex);
            }
        }
        return subject;
    }

    public int extractPriority() {
        // A missing header or a null priority both give the default value 3.
        return message.getMailHeader() != null && message.getMailHeader().getPriority() != null ?
                message.getMailHeader().getPriority() : 3;
    }

    /**
     * This is true only when both the deny and the submit notification URIs are present. If either
     * one is null, the result is false.
     */
    public boolean extractDispositionNotificationExpected() {
        return message.getDenyDispositionNotificationSubmissionUri() != null
                && message.getDispositionNotificationSubmissionUri() != null;
    }

    public String extractTrustedLogoId() {
        return message.getSecurity() != null ? message.getSecurity().getLogoId() : null;
    }

    public String extractTrustedCheckId() {
        return message.getSecurity() != null ? message.getSecurity().getCheckId() : null;
    }

    public String extractTrustedSenderInboxMailSealURI() {
        if (message.getSecurity() != null) {
            return message.getSecurity().getTrustedSenderInboxMailSealURI();
        }
        return null;
    }

    public long extractSentDate() {
        // Checking for null before the unboxing avoids a NullPointerException, and a missing date
        // becomes 0.
        return message.getMailHeader() != null && message.getMailHeader().getDate() != null ?
                message.getMailHeader().getDate() : 0;
    }

    public long extractInternalDate() {
        return message.getAttribute() != null && message.getAttribute().getInternalDate() != null ?
                message.getAttribute().getInternalDate() : 0;
    }

    public String extractPgpType() {
        return message.getAttribute() != null && message.getAttribute().getPgpType() != null ?
                message.getAttribute().getPgpType().getValue() : null;
    }

    public boolean extractHasHtmlPart() {
        // The Boolean is tested for null before its value is read, so a null flag counts as false
        // instead of throwing on unboxing.
        return message.getAttribute() != null && message.getAttribute().getHasHtmlDisplayPart() != null
                &&  message.getAttribute().getHasHtmlDisplayPart();
    }

    public boolean extractHasDisplayParts() {
        return message.getAttribute() != null && message.getAttribute().getHasDisplayParts() != null
                &&  message.getAttribute().getHasDisplayParts();
    }

    private String getStringifiedRecipients(List<String> list) {
        // Each string becomes one Address, and the original order is kept.
        if (list != null) {
            Address[] recipients = new Address[list.size()];
            for (int idx = 0; idx < recipients.length; ++idx) {
                recipients[idx] = new Address(list.get(idx));
            }

            // An empty list returns "" directly and never calls Address.toString on an empty
            // array.
            if (recipients.length > 0) {
                return Address.toString(recipients);
            }
        }
        return "";
    }

    private Address getSenderAddress() {
        // TextUtils.isEmpty treats a null From and an empty From alike, so in both cases no
        // Address is built and the method returns null.
        return message.getMailHeader() != null && !TextUtils.isEmpty(message.getMailHeader().getFrom()) ?
                new Address(message.getMailHeader().getFrom()) : null;
    }
}
