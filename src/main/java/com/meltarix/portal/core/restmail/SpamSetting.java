/*
 * Holds the spam mode and gives access to it through a getter and setter. spamMode stays null
 * until the converter or setSpamMode sets it, so callers must handle a missing mode.
 */
package com.meltarix.portal.core.restmail;

/**
 * The account's spam setting as the mail server reports it.
 */
public class SpamSetting {

    /**
     * TWO_WAY: mail is either good or spam; THREE_WAY: the server also keeps an "unknown" class.
     */
    public enum SpamMode {
        TWO_WAY, THREE_WAY
    }

    /** Filled by the JSON converter. */
    SpamMode spamMode;

    public SpamMode getSpamMode() {
        return spamMode;
    }

    public void setSpamMode(SpamMode spamMode) {
        this.spamMode = spamMode;
    }
}
