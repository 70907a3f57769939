/*
 * Keeps only the Location header, null when absent.
 * ResponsePartialMultiResource.convertURLsToInternalKeys replaces it in place with a resource id,
 * so afterwards it holds no URL.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The headers of one part of a multi-status answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialHeaders {

    @JsonProperty("Location")
    public String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
