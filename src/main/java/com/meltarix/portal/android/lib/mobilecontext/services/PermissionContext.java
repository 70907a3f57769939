/*
 * Immutable holder for a base URI, a permissions URI and an at-hint value read from JSON.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PermissionContext {

    private final String baseUri;

    private final String permissionsUri;

    private final String atHint;

    /**
     * All three parameters are Strings bound by key, so a direct caller who swaps the base and
     * permissions URIs compiles silently, and missing keys yield nulls.
     */
    @JsonCreator
    public PermissionContext(@JsonProperty("baseURI") String baseUri,
            @JsonProperty("permissionsURI") String permissionsUri,
            @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.permissionsUri = permissionsUri;
        this.atHint = atHint;
    }

    public String getPermissionsUri() {
        return permissionsUri;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
