/*
 * Immutable holder for five strings that Jackson reads from one JSON object: base, service,
 * top-trusted-domains and trust-classification URIs, plus the at-hint value. The getters return
 * them unchanged, and nothing here checks or combines them.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class EmigServiceContext {

    private final String baseUri;

    private final String serviceUri;

    private final String atHint;

    private final String domainsTopTrustedURI;

    private final String emigTrustClassificationURI;

    /**
     * Parameter order differs from field order, with serviceURI first and baseURI second. A direct
     * caller who passes both Strings in field order swaps them with no compile error. Jackson
     * binds by key, so it is not affected.
     */
    @JsonCreator
    public EmigServiceContext(@JsonProperty("serviceURI") String serviceURI,
            @JsonProperty("baseURI") String baseUri,
            @JsonProperty("domainsTopTrustedURI") String domainsTopTrustedURI,
            @JsonProperty("emigTrustClassificationURI") String emigTrustClassificationURI,
            @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.atHint = atHint;
        this.serviceUri = serviceURI;
        this.domainsTopTrustedURI = domainsTopTrustedURI;
        this.emigTrustClassificationURI = emigTrustClassificationURI;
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

    public String getDomainsTopTrustedURI() {
        return domainsTopTrustedURI;
    }

    public String getEmigTrustClassificationURI() {
        return emigTrustClassificationURI;
    }
}
