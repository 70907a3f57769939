/*
 * Fetches the remote app settings through a CocosRequestExecutor and pushes each returned section
 * into the config object that owns it. doCommand() hands the executor a callback. On success,
 * applyConfigs() walks the sections and skips any that are null, so earlier stored values stay
 * untouched, and it always forwards the enabled attention message ids, which are empty when
 * absent. On failure nothing is applied: the error is logged and recorded as a crash breadcrumb,
 * and it is reported as a handled crash only when its cause is an IllegalArgumentException.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import com.meltarix.portal.android.cocos.CocosCallback;
import com.meltarix.portal.android.cocos.CocosException;
import com.meltarix.portal.android.cocos.CocosRequestExecutor;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AppSettingsConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AttentionMessageConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AutoBackupNotificationAdConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AutobackupConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.CrashTrackingConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.ExperimentalFeaturesConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.MonitoringConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.RegistrationConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.TrafficControlConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.UpsellingConfiguration;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * The command to fetch and apply cocos app settings.
 */
public class ApplyAppSettingsCommand implements CompletableCommand {

    /**
     * Performs the settings request and parses the response into AppSettingsConfiguration. Each of
     * the other fields receives one section of that result.
     */
    private final CocosRequestExecutor<AppSettingsConfiguration> appSettingsRequestExecutor;
    private final CrashTrackingConfig crashTrackingConfig;
    private final AutoBackupAdvertising autoBackupAdvertising;
    private final MonitoringConfig monitoringConfig;
    private final RegistrationConfig registrationConfig;
    private final AutobackupConfig autobackupConfig;
    private final UpsellingConfig upsellingConfig;
    private final TrafficControlConfig trafficControlConfig;
    private final ExperimentalFeaturesConfig experimentalFeaturesConfig;
    private final AttentionMessagesManager attentionMessagesManager;

    public ApplyAppSettingsCommand(CocosRequestExecutor<AppSettingsConfiguration> appSettingsRequestExecutor,
                                   CrashTrackingConfig crashTrackingConfig,
                                   AutoBackupAdvertising autoBackupAdvertising,
                                   MonitoringConfig monitoringConfig,
                                   RegistrationConfig registrationConfig,
                                   AutobackupConfig autobackupConfig,
                                   UpsellingConfig upsellingConfig,
                                   TrafficControlConfig trafficControlConfig,
                                   ExperimentalFeaturesConfig experimentalFeaturesConfig,
                                   AttentionMessagesManager attentionMessagesManager) {
        this.appSettingsRequestExecutor = appSettingsRequestExecutor;
        this.crashTrackingConfig = crashTrackingConfig;
        this.autoBackupAdvertising = autoBackupAdvertising;
        this.monitoringConfig = monitoringConfig;
        this.registrationConfig = registrationConfig;
        this.autobackupConfig = autobackupConfig;
        this.upsellingConfig = upsellingConfig;
        this.trafficControlConfig = trafficControlConfig;
        this.experimentalFeaturesConfig = experimentalFeaturesConfig;
        this.attentionMessagesManager = attentionMessagesManager;
    }

    @Override
    public void doCommand() {
        // The configs change only inside this callback. doCommand() itself returns nothing and
        // applies nothing directly.
        appSettingsRequestExecutor.executeCocosRequest(new CocosCallback<AppSettingsConfiguration>() {
            @Override
            public void onSuccess(AppSettingsConfiguration result) {
                // Settings are applied before the result is logged, so an exception while applying
                // skips the debug log.
                applyConfigs(result);
                Timber.d("CoCoS Got result: %s", result);
            }

            @Override
            public void onError(CocosException e) {
                Timber.e(e, "CoCoS config request failed.");

                // The breadcrumb is added for every failure, including those that are not
                // submitted as handled crashes below.
                CrashInfo.addBreadcrumb(new GenericBreadcrumb("Cocos config failed: " + e.getMessage(), "cocos"));
                // Only failures whose cause is an IllegalArgumentException become handled crash
                // reports. All other errors remain only as a log entry and a breadcrumb.
                if (e.getCause() instanceof IllegalArgumentException) {
                    CrashInfo.submitHandledCrash(e, "cant apply cocos config");
                }
            }
        });
    }

    /**
     * Each section is optional, so a null section leaves its config as it was. Sections are
     * applied independently in a fixed order, with the attention messages last.
     */
    private void applyConfigs(AppSettingsConfiguration appSettingsConfiguration) {
        AutoBackupNotificationAdConfiguration autoBackupNotificationAdConfig = appSettingsConfiguration.autoBackupNotificationAdConfig;
        if (autoBackupNotificationAdConfig != null) {
            // There are three cases. If show is true and the ad was shown fewer times than
            // allowed, it is enabled. If show is false, it is disabled. If show is true but the
            // limit is reached, the current setting is kept rather than switched on again.
            if (autoBackupNotificationAdConfig.show && autoBackupAdvertising.shownLessThanAllowed()) {
                autoBackupAdvertising.setAdvertisingEnabled(true);
            } else if (!autoBackupNotificationAdConfig.show) {
                autoBackupAdvertising.setAdvertisingEnabled(false);
            }
        }
        CrashTrackingConfiguration crashTrackingConfig = appSettingsConfiguration.crashTrackingConfig;
        if (crashTrackingConfig != null) {
            // Both values come from the same section and are set in one call, even when the server
            // URL is null.
            this.crashTrackingConfig.setCrashTracker(crashTrackingConfig.type, crashTrackingConfig.serverUrl);
        }

        MonitoringConfiguration monitoringConfiguration = appSettingsConfiguration.monitoringConfiguration;
        if (monitoringConfiguration != null) {
            monitoringConfig.enableMonitoring(monitoringConfiguration.isMonitoringEnabled);
        }

        RegistrationConfiguration registrationConfiguration = appSettingsConfiguration.registrationConfiguration;
        if (registrationConfiguration != null) {
            registrationConfig.setRegistrationUrl(registrationConfiguration.url);
        }

        AutobackupConfiguration autobackupConfiguration = appSettingsConfiguration.autobackupConfiguration;
        if (autobackupConfiguration != null) {
            // The hard and soft kill flags are both written whenever the section exists. The
            // second read goes back through appSettingsConfiguration, which reaches the same
            // object as the local variable.
            autobackupConfig.setAutoBackupHardKillOn(autobackupConfiguration.hardDisabled);
            autobackupConfig.setAutoBackupSoftKillOn(appSettingsConfiguration.autobackupConfiguration.softDisabled);
        }

        UpsellingConfiguration upsellingConfiguration = appSettingsConfiguration.upsellingConfiguration;
        if (upsellingConfiguration != null) {
            // The percentage and its increment are set as a pair from the same section. No range
            // check is made here, so the values reach UpsellingConfig as received.
            upsellingConfig.setUpsellingPercentage(upsellingConfiguration.percentage);
            upsellingConfig.setUpsellingPercentageIncrement(appSettingsConfiguration.upsellingConfiguration.percentageIncrement);
        }

        TrafficControlConfiguration trafficControlConfiguration = appSettingsConfiguration.trafficControlConfiguration;
        if (trafficControlConfiguration != null) {
            // The hard and soft backoff maxima are copied unchanged from the section, hard first
            // and then soft.
            trafficControlConfig.setMaximumHardBackoffTime(trafficControlConfiguration.hardBackoffTime);
            trafficControlConfig.setMaximumSoftBackoffTime(appSettingsConfiguration.trafficControlConfiguration.softBackoffTime);
        }

        ExperimentalFeaturesConfiguration experimentalFeaturesConfiguration = appSettingsConfiguration.experimentalFeaturesConfiguration;
        if (experimentalFeaturesConfiguration != null) {
            // Only the experimental timeline flag is read from this section.
            experimentalFeaturesConfig.setExperimentalTimelineEnabled(experimentalFeaturesConfiguration.experimentTimeline);
        }

        // This runs even when the attention message section is missing, in which case the manager
        // receives an empty list rather than null.
        attentionMessagesManager.applyRemoteConfiguration(getEnabledMessageIds(appSettingsConfiguration.attentionMessageConfiguration));
    }

    /**
     * When present, the received list itself is returned, not a copy. A missing section and a null
     * id list both map to an immutable empty list.
     */
    private List<Integer> getEnabledMessageIds(AttentionMessageConfiguration attentionMessageConfiguration) {
        if (attentionMessageConfiguration != null && attentionMessageConfiguration.enabledMessageIds != null) {
            return attentionMessageConfiguration.enabledMessageIds;
        } else {
            return Collections.emptyList();
        }
    }
}
