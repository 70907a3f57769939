/*
 * Assembles a fresh ApplyAppSettingsCommand on demand from injected config objects and a request
 * executor built for the accounts present at that moment. The provider is a singleton holding the
 * long-lived dependencies, while getApplyAppSettingsCommand() creates a new
 * DefaultCocosRequestExecutor each time. Account changes and the draft flag are therefore picked
 * up on the next call rather than fixed at injection. Each command receives the same config
 * instances this provider was injected with, so every command built here writes to shared state.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor;
import com.meltarix.portal.android.cocos.TypeConstructor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AppSettingsConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.setup.AppSettingsCocosSetup;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * There is one instance per Dagger component. It keeps no mutable state, so repeated calls to
 * getApplyAppSettingsCommand() do not interfere with each other.
 */
@Singleton
public class ApplyAppSettingsCommandProvider {

    /**
     * Used both for the cocos setup and for reading the default shared preferences in
     * isDraftEnabled().
     */
    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final PackageInformation packageInformation;
    private final CrashTrackingConfig crashTrackingConfig;
    private final AutoBackupAdvertising autoBackupAdvertising;
    private final MonitoringConfig monitoringConfig;
    private final RegistrationConfig registrationConfig;
    private final AutobackupConfig autobackupConfig;
    private final UpsellingConfig upsellingConfig;
    private final TrafficControlConfig trafficControlConfig;
    private final ExperimentalFeaturesConfig experimentalFeaturesConfig;
    private final AttentionMessagesManager attentionMessagesManager;

    @Inject
    public ApplyAppSettingsCommandProvider(Context context,
                                           OnlineStorageAccountManager onlineStorageAccountManager,
                                           PackageInformation packageInformation,
                                           CrashTrackingConfig crashTrackingConfig,
                                           AutoBackupAdvertising autoBackupAdvertising,
                                           MonitoringConfig monitoringConfig,
                                           RegistrationConfig registrationConfig,
                                           AutobackupConfig autobackupConfig,
                                           UpsellingConfig upsellingConfig,
                                           TrafficControlConfig trafficControlConfig,
                                           ExperimentalFeaturesConfig experimentalFeaturesConfig,
                                           AttentionMessagesManager attentionMessagesManager) {
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.packageInformation = packageInformation;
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

    public ApplyAppSettingsCommand getApplyAppSettingsCommand() {
        // The account list is copied into an array at this point, so this command does not see
        // accounts added or removed later, and with no accounts the setup gets an empty array. The
        // type token tells the executor to parse responses into AppSettingsConfiguration, and the
        // draft flag is read once per command.
        DefaultCocosRequestExecutor<AppSettingsConfiguration> appSettingsRequestExecutor = new DefaultCocosRequestExecutor<>(
                new AppSettingsCocosSetup(
                        context,
                        onlineStorageAccountManager.getListOfAccounts().toArray(new OnlineStorageAccount[0]),
                        packageInformation),
                TypeConstructor.constructType(AppSettingsConfiguration.class), isDraftEnabled());

        // Each config is passed as the injected instance itself, so changes the command makes are
        // visible to every other holder of that instance.
        return new ApplyAppSettingsCommand(
                appSettingsRequestExecutor,
                crashTrackingConfig,
                autoBackupAdvertising,
                monitoringConfig,
                registrationConfig,
                autobackupConfig,
                upsellingConfig,
                trafficControlConfig,
                experimentalFeaturesConfig,
                attentionMessagesManager);
    }

    /**
     * Drafts can be enabled only in debug builds, through the debug_use_cocos_draft preference,
     * which defaults to false when unset. Release builds always return false without touching
     * preferences.
     */
    private boolean isDraftEnabled() {
        if (HostBuildConfig.isDebug()) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("debug_use_cocos_draft", false);
        }
        return false;
    }
}
