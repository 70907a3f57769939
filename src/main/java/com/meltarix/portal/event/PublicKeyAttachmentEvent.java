package com.meltarix.portal.event;

import android.net.Uri;

import com.meltarix.portal.ui.attachment.Attachment;

/**
 * A mail's public key attachment is stored locally and can be imported from this uri.
 */
public class PublicKeyAttachmentEvent {

    private final Uri uri;
    private final Attachment attachment;

    public PublicKeyAttachmentEvent(Uri uri) {
        this(uri, null);
    }

    public PublicKeyAttachmentEvent(Uri uri, Attachment attachment) {
        this.uri = uri;
        this.attachment = attachment;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The attachment the key file comes from (the mail view reads it when importing).
     */
    public Attachment getAttachment() {
        return attachment;
    }
}
