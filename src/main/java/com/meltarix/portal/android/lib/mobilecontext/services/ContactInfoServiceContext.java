/*
 * Immutable holder for two strings that Jackson reads from JSON: the address book URI and the
 * at-hint value.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ContactInfoServiceContext {

    private final String addressbookURI;

    private final String atHint;

    /**
     * Jackson binds the keys by name, not by position, and a key missing from the JSON leaves its
     * field null.
     */
    @JsonCreator
    public ContactInfoServiceContext(@JsonProperty("addressbookURI") String addressbookURI,
        @JsonProperty("at-hint") String atHint) {
        this.addressbookURI = addressbookURI;
        this.atHint = atHint;
    }

    public String getAddressbookURI() {
        return addressbookURI;
    }

    public String getAtHint() {
        return atHint;
    }
}
