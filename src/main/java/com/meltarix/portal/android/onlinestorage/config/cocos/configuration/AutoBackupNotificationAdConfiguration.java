/*
 * Reads the "show" flag, which stays false when the JSON omits it.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AutoBackupNotificationAdConfiguration {

    @JsonProperty(value = "show")
    public boolean show = false;
}
