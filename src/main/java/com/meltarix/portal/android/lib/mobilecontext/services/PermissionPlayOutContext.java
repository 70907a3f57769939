/*
 * Immutable holder for a landing URI and an at-hint value that Jackson reads from the keys
 * landingURI and at-hint.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class PermissionPlayOutContext {

    private final String landingUri;

    private final String atHint;

    /**
     * A missing key leaves its field null, and nothing here checks the URI.
     */
    @JsonCreator
    public PermissionPlayOutContext(@JsonProperty("landingURI") String landingUri,
            @JsonProperty("at-hint") String atHint) {
        this.landingUri = landingUri;
        this.atHint = atHint;
    }

    public String getLandingUri() {
        return landingUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
