/*
 * Immutable holder for a single sharing URI read from the JSON key sharingURI. It carries no
 * at-hint value.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class SharingContext {

    private final String sharingUri;

    /**
     * A missing sharingURI key leaves the field null.
     */
    @JsonCreator
    public SharingContext(@JsonProperty("sharingURI") String sharingUri) {
        this.sharingUri = sharingUri;
    }

    public String getSharingUri() {
        return sharingUri;
    }
}
