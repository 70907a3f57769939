/*
 * Reads two backoff integers whose initializers survive absent keys, so {"softBackoffTime":4}
 * yields hard 16 and soft 4.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TrafficControlConfiguration {

    @JsonProperty(value = "hardBackoffTime")
    public int hardBackoffTime = 16;

    @JsonProperty(value = "softBackoffTime")
    public int softBackoffTime = 8;
}
