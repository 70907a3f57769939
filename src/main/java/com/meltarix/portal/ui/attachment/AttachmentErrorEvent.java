/*
 * Attachment event carrying an error code alongside the attachment it concerns.
 */
package com.meltarix.portal.ui.attachment;

/**
 * {@link AttachmentEvent} telling that handling an attachment failed, with the error's code.
 */
public class AttachmentErrorEvent implements AttachmentEvent {

    /**
     * Passed through unchanged, so its meaning is set by whoever creates the event.
     */
    private final int errorCode;
    private final Attachment attachment;

    public AttachmentErrorEvent(final int errorCode, final Attachment attachment) {
        this.errorCode = errorCode;
        this.attachment = attachment;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }
}
