/*
 * Maps the share block as a list that starts empty, so a block without "share" reads as having no
 * shares. ResponseInfo.isShared tests exactly that list.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The "ui:share" block of a resource: the shares that exist on it (the app uses the first).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseShare {

    @JsonProperty("share")
    public List<Share> share = new ArrayList<>();

    public List<Share> getShare() {
        return share;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Share {

        @JsonProperty("expirationMillis")
        public Long expirationMillis;

        /**
         * hasPin starts false and permission starts as readable only, so a share whose JSON omits
         * them reads as read-only without a PIN. expirationMillis stays null when none is given.
         */
        @JsonProperty("hasPin")
        public Boolean hasPin = false;

        @JsonProperty("permission")
        public SharePermission resourcePermission = new SharePermission();

        public Long getExpirationMillis() {
            return expirationMillis;
        }

        public Boolean getHasPin() {
            return hasPin;
        }

        public SharePermission getResourcePermission() {
            return resourcePermission;
        }
    }
}
