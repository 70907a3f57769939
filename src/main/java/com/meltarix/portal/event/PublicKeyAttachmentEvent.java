package com.meltarix.portal.event;

import android.net.Uri;

/**
 * A mail's public key attachment is stored locally and can be imported from this uri.
 */
public class PublicKeyAttachmentEvent {

    private final Uri uri;

    public PublicKeyAttachmentEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
