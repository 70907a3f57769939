/*
 * Immutable event naming the attachment, and the mail it belongs to, once its download has
 * finished.
 */
package com.meltarix.portal.event;

public class AttachmentDownloadedEvent {
    private final long attachmentId;
    private final long mailId;

    /**
     * The first argument, id, is the attachment id.
     */
    public AttachmentDownloadedEvent(long id, long mailId) {
        this.attachmentId = id;
        this.mailId = mailId;
    }

    public long getMailId() {
        return mailId;
    }

    public long getAttachmentId() {
        return attachmentId;
    }
}
