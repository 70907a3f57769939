/*
 * Jackson fills the public fields from the hardDisabled and softDisabled keys; a field left unset
 * keeps Java's default false.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The remote switches of auto backup: a hard kill stops it for everyone, a soft kill only keeps it
 * from being offered. Missing keys leave them off.
 */
public class AutobackupConfiguration {

    @JsonProperty(value = "hardDisabled")
    public boolean hardDisabled;

    @JsonProperty(value = "softDisabled")
    public boolean softDisabled;
}
