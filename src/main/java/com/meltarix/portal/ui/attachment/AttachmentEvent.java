/*
 * Lets listeners get the attachment from any event type.
 */
package com.meltarix.portal.ui.attachment;

/**
 * An event about one attachment of a shown mail, posted on the event bus.
 */
public interface AttachmentEvent {
    Attachment getAttachment();
}
