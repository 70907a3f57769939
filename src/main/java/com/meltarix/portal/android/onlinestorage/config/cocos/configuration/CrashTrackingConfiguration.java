/*
 * Binds "crashTrackingType" and "crashTrackingUrl" to type and serverUrl; either field stays null
 * if its key is missing.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO for crashtracking settings
 */
public class CrashTrackingConfiguration {

    @JsonProperty(value = "crashTrackingType")
    public String type;

    @JsonProperty(value = "crashTrackingUrl")
    public String serverUrl;
}
