/*
 * Maps the JSON "url" key to url, which stays null when the key is missing.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO for registration settings
 */
public class RegistrationConfiguration {

    @JsonProperty(value = "url")
    public String url;
}
