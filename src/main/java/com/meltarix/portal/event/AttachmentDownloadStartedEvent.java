/*
 * Immutable event naming the attachment, and the mail it belongs to, whose download has begun.
 */
package com.meltarix.portal.event;

public class AttachmentDownloadStartedEvent {
    private final long mailId;
    private final long attachmentId;

    /**
     * Takes the attachment id first and the mail id second.
     */
    public AttachmentDownloadStartedEvent(long attachmentId, long mailId) {
        this.mailId = mailId;
        this.attachmentId = attachmentId;
    }

    public long getMailId() {
        return mailId;
    }

    public long getAttachmentId() {
        return attachmentId;
    }
}
