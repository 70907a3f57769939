/*
 * Reads the "experimentTimeline" flag; the initializer keeps it false when the key is absent.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExperimentalFeaturesConfiguration {

    @JsonProperty(value = "experimentTimeline")
    public boolean experimentTimeline = false;
}
