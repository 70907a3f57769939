/*
 * Holds two integers that default to 80 and 5; Jackson overwrites only the keys present in the
 * JSON.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpsellingConfiguration {

    @JsonProperty(value = "percentage")
    public int percentage = 80;

    @JsonProperty(value = "percentageIncrement")
    public int percentageIncrement = 5;

}
