/*
 * Immutable model filled by Jackson through annotated constructors, one per nesting level, which
 * mirrors JSON shaped like {"mailBox":{"mail":{...},"size":{...}},"send":{...}}. MailBox splits
 * into a message-count quota and a byte-size quota, and Send holds the largest mail size allowed
 * for sending. An object property missing from the JSON comes through as null, so getMailBox,
 * getSend, getMail and getSize can each return null.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model for deserializing the quota information response.
 *
 */
public class QuotaResponse {

    private final MailBox mailBox;
    private final Send send;

    /**
     * Jackson calls this constructor and matches each argument to the JSON property named in its
     * annotation; the fields are final, so nothing changes after deserialization.
     */
    @JsonCreator
    public QuotaResponse(
            @JsonProperty("mailBox") final MailBox aMailbox,
            @JsonProperty("send") final Send aSend) {
        mailBox = aMailbox;
        send = aSend;
    }

    public MailBox getMailBox() {
        return mailBox;
    }

    public Send getSend() {
        return send;
    }


    /**
     * Model for deserializing quota information regarding the mailbox.
     *
     */
    public static class MailBox {

        private final Mail mail;
        private final Size size;

        @JsonCreator
        public MailBox(
                @JsonProperty("mail") final Mail aMail,
                @JsonProperty("size") final Size aMailSize) {
            mail = aMail;
            size = aMailSize;
        }

        public Mail getMail() {
            return mail;
        }

        public Size getSize() {
            return size;
        }


        /**
         * Model for deserializing quota information about mails in the mailbox.
         *
         */
        public static class Mail {

            /**
             * Primitive long: with Jackson's default settings a missing count arrives as 0, which
             * cannot be told apart from a real zero.
             */
            private final long currentMailCount;
            private final long maxMailCount;

            /**
             * Both counts are bound by name, so {"currentMailCount":120,"maxMailCount":5000}
             * produces 120 and 5000.
             */
            @JsonCreator
            public Mail(
                    @JsonProperty("currentMailCount") final long aCurrentMailCount,
                    @JsonProperty("maxMailCount") final long aMaxMailCount) {
                currentMailCount = aCurrentMailCount;
                maxMailCount = aMaxMailCount;
            }

            public long getCurrentMailCount() {
                return currentMailCount;
            }

            public long getMaxMailCount() {
                return maxMailCount;
            }
        }


        /**
         * Model for deserializing quota information about the size of the mailbox.
         *
         */
        public static class Size {

            /**
             * Byte counts, stored as long so that sizes above Integer.MAX_VALUE, about 2 GiB,
             * still fit.
             */
            private final long currentSizeBytes;
            private final long maxSizeBytes;

            @JsonCreator
            public Size(
                    @JsonProperty("currentSizeBytes") final long aCurrentSizeBytes,
                    @JsonProperty("maxSizeBytes") final long aMaxSizeBytes) {
                currentSizeBytes = aCurrentSizeBytes;
                maxSizeBytes = aMaxSizeBytes;
            }

            public long getCurrentSizeBytes() {
                return currentSizeBytes;
            }

            public long getMaxSizeBytes() {
                return maxSizeBytes;
            }
        }
    }


    /**
     * Model for deserializing quota information about sending mails.
     *
     */
    public static class Send {

        /**
         * Limit for a single outgoing mail in bytes, separate from the mailbox size limits in
         * MailBox.Size.
         */
        private final long maxMailSizeBytes;

        @JsonCreator
        public Send(@JsonProperty("maxMailSizeBytes") final long aMaxSize) {
            maxMailSizeBytes = aMaxSize;
        }

        public long getMaxMailSizeBytes() {
            return maxMailSizeBytes;
        }

    }

}
