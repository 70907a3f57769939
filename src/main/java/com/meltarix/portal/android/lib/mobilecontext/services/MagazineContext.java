/*
 * Immutable holder for a base URI and an at-hint value, read from the JSON keys baseURI and
 * at-hint.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class MagazineContext {

    private final String baseUri;

    private final String atHint;

    /**
     * A key missing from the JSON leaves its field null, and the getters return that null as is.
     */
    @JsonCreator
    public MagazineContext(@JsonProperty("baseURI") String baseUri,
            @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.atHint = atHint;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
