/*
 * Wraps the "enabledMessageIds" JSON array; an absent key leaves the list null, which is distinct
 * from an empty array.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nullable;

public class AttentionMessageConfiguration {

    @JsonProperty(value = "enabledMessageIds")
    @Nullable
    public List<Integer> enabledMessageIds;
}
