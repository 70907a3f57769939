/*
 * Binds "monitoringEnabled" to isMonitoringEnabled, a primitive that stays false when the key is
 * absent.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MonitoringConfiguration {

    @JsonProperty(value = "monitoringEnabled")
    public boolean isMonitoringEnabled;
}
