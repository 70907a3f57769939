/*
 * Immutable holder for four strings Jackson reads from JSON: base URI, service URI, a service
 * target and the at-hint value.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RestFsContext {

    private final String baseUri;

    private final String serviceUri;

    private final String serviceTarget;

    private final String atHint;

    /**
     * The service URI is the first parameter and the base URI the second, the reverse of field
     * order. Jackson binds by key, but direct callers must follow this order because all four
     * parameters are Strings.
     */
    @JsonCreator
    public RestFsContext(@JsonProperty("serviceURI") String serviceUri,
            @JsonProperty("baseURI") String baseUri,
            @JsonProperty("serviceTarget") String serviceTarget,
            @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.atHint = atHint;
        this.serviceUri = serviceUri;
        this.serviceTarget = serviceTarget;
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

    public String getServiceTarget() {
        return serviceTarget;
    }
}
