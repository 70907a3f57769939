/*
 * Immutable holder for a base URI, a mail submission URI and an at-hint value, filled by Jackson
 * from JSON.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class MailInfoContext {

    private final String baseUri;

    private final String atHint;

    private final String mailSubmissionUri;

    /**
     * The submission URI is the second parameter but is assigned last. Direct callers must follow
     * parameter order, while Jackson matches keys by name.
     */
    @JsonCreator
    public MailInfoContext(@JsonProperty("baseURI") String baseUri,
            @JsonProperty("mailSubmissionURI") String mailSubmissionURI,
            @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.atHint = atHint;
        this.mailSubmissionUri = mailSubmissionURI;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }

    public String getMailSubmissionUri() {
        return mailSubmissionUri;
    }
}
