/*
 * Immutable holder for four strings Jackson reads from JSON: base URI, service URI, the
 * pgpAccountId value and the at-hint value.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PGPServiceContext {

    private final String baseURI;

    private final String serviceURI;

    private final String atHint;

    private final String pgpAccountId;

    /**
     * Jackson matches the keys baseURI, serviceURI, pgpAccountId and at-hint by name. All four
     * parameters are Strings, so a direct caller who reorders them gets no compile error.
     */
    @JsonCreator
    public PGPServiceContext(@JsonProperty("baseURI") String baseURI,
            @JsonProperty("serviceURI") String serviceURI,
            @JsonProperty("pgpAccountId") String pgpAccountId,
            @JsonProperty("at-hint") String atHint) {
        this.baseURI = baseURI;
        this.serviceURI = serviceURI;
        this.pgpAccountId = pgpAccountId;
        this.atHint = atHint;
    }

    public String getAtHint() {
        return atHint;
    }

    public String getBaseURI() {
        return baseURI;
    }

    public String getServiceURI() {
        return serviceURI;
    }

    public String getPgpAccountId() {
        return pgpAccountId;
    }
}
