/*
 * Holds the parsed app settings as one object per JSON section, with each public field bound by
 * Jackson to the key in its @JsonProperty rather than to the field name, for example
 * "crashTracking" to crashTrackingConfig. A section missing from the JSON leaves its field null.
 * Only attentionMessageConfiguration is marked @Nullable, but no field here gets a default value.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nullable;

/*
 * DTO for app settings loaded from Cocos.
 * Maps json to target structure
 */
public class AppSettingsConfiguration {

    @JsonProperty(value = "crashTracking")
    public CrashTrackingConfiguration crashTrackingConfig;

    @JsonProperty(value = "autobackup")
    public AutobackupConfiguration autobackupConfiguration;

    @JsonProperty(value = "autobackupNotificationAd")
    public AutoBackupNotificationAdConfiguration autoBackupNotificationAdConfig;

    @JsonProperty(value = "experimental")
    public ExperimentalFeaturesConfiguration experimentalFeaturesConfiguration;

    @JsonProperty(value = "attentionMessage")
    @Nullable
    public AttentionMessageConfiguration attentionMessageConfiguration;

    @JsonProperty(value = "monitoring")
    public MonitoringConfiguration monitoringConfiguration;

    @JsonProperty(value = "registration")
    public RegistrationConfiguration registrationConfiguration;

    @JsonProperty(value = "upselling")
    public UpsellingConfiguration upsellingConfiguration;

    @JsonProperty(value = "trafficControl")
    public TrafficControlConfiguration trafficControlConfiguration;
}
