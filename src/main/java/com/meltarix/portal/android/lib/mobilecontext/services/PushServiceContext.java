/*
 * Immutable holder for a base URI and an at-hint value, filled by Jackson from a JSON object.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class PushServiceContext {
    private final String baseURI;

    private final String atHint;

    /**
     * Fields are set once here, and a key absent from the JSON leaves its field null.
     */
    @JsonCreator
    public PushServiceContext(@JsonProperty("baseURI") String baseURI,
            @JsonProperty("at-hint") String atHint) {
        this.baseURI = baseURI;
        this.atHint = atHint;
    }

    public String getBaseURI() {
        return baseURI;
    }

    public String getAtHint() {
        return atHint;
    }
}
