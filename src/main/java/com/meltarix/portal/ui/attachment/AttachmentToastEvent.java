/*
 * Pairs an attachment with a message string; both are fixed at construction and returned unchanged
 * by the getters, with no null checks.
 */
package com.meltarix.portal.ui.attachment;

/**
 * {@link AttachmentEvent} that shows a toast.
 */
public class AttachmentToastEvent implements AttachmentEvent {

    private final Attachment attachment;
    private final String toast;

    public AttachmentToastEvent(final Attachment attachment, final String toast) {
        this.attachment = attachment;
        this.toast = toast;
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }

    public String getToast() {
        return toast;
    }
}
