/*
 * Maps message category strings to enum constants by matching each constant's text
 * case-insensitively. There are two lookups with different fallbacks, one general and one for
 * Inbox-Ad responses.
 */
package com.meltarix.portal.model;

import com.meltarix.portal.android.lib.string.StringUtils;

public enum MessageType {
    EMAIL_AD("emailAd"),
    EMAIL_NEWS("emailNews"),
    EMAIL("email"),
    CHROMETAB("browser"),
    GOOGLE("google"),
    UNKNOWN("unknown");

    private String text;

    MessageType(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Example: "Browser" matches CHROMETAB. Null, or text that matches no constant, such as "sms",
     * gives UNKNOWN.
     */
    public static MessageType fromString(String text) {
        if (text != null) {
            for (MessageType b : MessageType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return MessageType.UNKNOWN;
    }

    /**
     * A null or empty text gives EMAIL_AD here, not UNKNOWN. Non-empty text that matches nothing
     * gives UNKNOWN. For example, "emailNews" gives EMAIL_NEWS.
     */
    public static MessageType fromInboxAdResponse (final String text){

        MessageType messageType = MessageType.EMAIL_AD;
        if(!StringUtils.isEmpty(text)){
            messageType = MessageType.UNKNOWN;
            for (final MessageType b : MessageType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    messageType = b;

                    // An "email" value from the Inbox-Ad response is treated as EMAIL_AD
                    messageType = messageType == MessageType.EMAIL ? MessageType.EMAIL_AD : messageType;
                    break;
                }
            }
        }

        return messageType;
    }
}
