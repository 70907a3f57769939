/*
 * Immutable request body that RegisterNewsPushCommand fills and Jackson writes out as JSON.
 */
package com.meltarix.portal.magazine.push;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the news push registration: where to push (the FCM receiver URN) and which install.
 */
public class NewsPushRegistrationBody {

    /**
     * The annotations fix the JSON keys, so renaming a field or getter leaves the wire format
     * unchanged.
     */
    @JsonProperty("pushReceiverURN")
    private final String pushReceiverURN;

    @JsonProperty("appInstallId")
    private final String appInstallId;

    public NewsPushRegistrationBody(final String pushReceiverURN, final String appInstallId) {
        this.pushReceiverURN = pushReceiverURN;
        this.appInstallId = appInstallId;
    }

    public String getPushReceiverURN() {
        return pushReceiverURN;
    }

    public String getAppInstallId() {
        return appInstallId;
    }
}
