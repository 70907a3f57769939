/*
 * Immutable holder for a base URI, an at-hint value and an isActive flag read from JSON by
 * Jackson.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TrackAndTraceV2Context {

    private final String baseUri;

    private final String atHint;

    /**
     * The flag is kept as a String rather than a boolean, so callers must compare or parse the
     * text themselves. It is null when the key is absent.
     */
    private final String isActive;

    @JsonCreator
    public TrackAndTraceV2Context(@JsonProperty("baseURI") String baseUri,
        @JsonProperty("at-hint") String atHint, @JsonProperty("isActive") String isActive) {
        this.baseUri = baseUri;
        this.atHint = atHint;
        this.isActive = isActive;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }

    public String getIsActive() {
        return isActive;
    }
}
