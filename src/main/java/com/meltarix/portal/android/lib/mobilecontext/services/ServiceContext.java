/*
 * Immutable holder for a base URI, a service URI and an at-hint value read from JSON by Jackson.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ServiceContext {

    private final String baseUri;

    private final String serviceUri;

    private final String atHint;

    /**
     * Parameter order puts serviceURI before baseURI, unlike the fields, so swapping them in a
     * direct call compiles without error.
     */
    @JsonCreator
    public ServiceContext(@JsonProperty("serviceURI") String serviceUri,
            @JsonProperty("baseURI") String baseUri,
            @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.atHint = atHint;
        this.serviceUri = serviceUri;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }

    public String getServiceUri() {
        return serviceUri;
    }
}
