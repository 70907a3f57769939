/*
 * Maps one entry of the user's share list. The share's own URI and the shared resource's URI are
 * kept apart, and the resource comes nested as a full ResponseInfo. Only the two URIs have
 * setters, so callers can replace them after parsing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One share of the user's share list: the share, its settings and the shared resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseShareDetail {

    @JsonProperty("shareURI")
    public String shareURI;

    @JsonProperty("resourceURI")
    public String resourceURI;

    @JsonProperty("permission")
    public SharePermission permission = new SharePermission();

    /**
     * Holds the PIN text itself, whereas ResponseShare.Share only reports whether a PIN exists.
     */
    @JsonProperty("pin")
    public String pin;

    @JsonProperty("expirationMillis")
    public Long expirationMillis;

    /**
     * Starts as an empty ResponseInfo, whose "ui:fs" block is also built up front, so an entry
     * without "resource" still answers getInfo().
     */
    @JsonProperty("resource")
    public ResponseInfo responseInfo = new ResponseInfo();

    public String getShareURI() {
        return shareURI;
    }

    public void setShareURI(String shareURI) {
        this.shareURI = shareURI;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public SharePermission getPermission() {
        return permission;
    }

    public String getPin() {
        return pin;
    }

    public Long getExpirationMillis() {
        return expirationMillis;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
