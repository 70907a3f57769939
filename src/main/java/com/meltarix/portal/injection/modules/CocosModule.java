/*
 * Binds configuration storage and configuration blocks for the dependency graph. Three methods
 * hand out SharedPreferences: an unqualified binding and a CocosConfigHandler.PREFS-named binding
 * that both open the same config handler file, and a timeout-named binding for a separate file.
 * Each remaining method returns its injected argument unchanged and, through @IntoSet, adds it to
 * one Set of ConfigBlock<ConfigDocument>. A consumer injecting that set receives every block
 * contributed here, together with any contributed by other modules.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.RatingTypeConfigBlock;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.TimeoutConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;

import dagger.Provides;
import dagger.multibindings.IntoSet;
import javax.inject.Named;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;

@dagger.Module
public class CocosModule implements CocosModuleInterface {

    public static final String TIMEOUT_DEPENDENCY_NAME = "timeout-config";
    public static final String CONFIGHANDLER_DEPENDENCY_NAME = "confighandler";

    /**
     * Unqualified binding, so any injection point asking for plain SharedPreferences receives the
     * config handler file rather than the timeout file.
     */
    @Override
    @Provides
    public SharedPreferences provideConfigHandlerSharedPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, the same mode the timeout file uses; Android returns one
        // instance per file name within a process, so both config handler bindings share state.
        return context.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0);
    }

    /**
     * The same preferences for the config handler, which asks for them by their file name.
     */
    @Provides
    @Named(CocosConfigHandler.PREFS)
    public SharedPreferences provideNamedConfigHandlerSharedPreferences(Context context) {
        // Calls the unqualified method instead of repeating the file name, so changing that name
        // in one place changes both bindings.
        return provideConfigHandlerSharedPreferences(context);
    }

    @Override
    @Provides
    @Named(TIMEOUT_DEPENDENCY_NAME)
    public SharedPreferences provideTimeoutSharedPreferences(Context context) {
        // A different file from the config handler one, so timeout values are stored apart from
        // the handler's values.
        return context.getSharedPreferences("timeout-config", Context.MODE_PRIVATE);
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAdFreeIAPConfigBlock(AdFreeIAPConfigBlock adFreeIAPConfigBlock){
        return adFreeIAPConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAdvertisementConfigBlock(AdvertisementConfigBlock advertisementConfigBlock){
        return advertisementConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAgofConfigBlock(AgofConfigBlock agofConfigBlock){
        return agofConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideAnalyticsConfigBlock(AnalyticsConfigBlock analyticsConfigBlock){
        return analyticsConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideCalDavConfigBlock(CalDavConfigBlock calDavConfigBlock){
        return calDavConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideCardDavConfigBlock(CardDavConfigBlock cardDavConfigBlock){
        return cardDavConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideCrashTrackingConfigBlock(CrashTrackingConfigBlock crashTrackingConfigBlock){
        return crashTrackingConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideFeatureConfigBlock(FeaturesConfigBlock featuresConfigBlock){
        return featuresConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideInterceptionsConfigBlock(InterceptionsConfigBlock interceptionsConfigBlock){
        return interceptionsConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideModulesConfigBlock(ModulesConfigBlock modulesConfigBlock){
        return modulesConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideNewsletterOptInConfigBlock(NewsletterOptInConfigBlock newsletterOptInConfigBlock){
        return newsletterOptInConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> providePermissionPlayOutConfigBlock(PermissionPlayOutConfigBlock permissionPlayOutConfigBlock){
        return permissionPlayOutConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideRatingTypeConfigBlock(RatingTypeConfigBlock ratingTypeConfigBlock){
        return ratingTypeConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideRegistrationConfigBlock(RegistrationConfigBlock registrationConfigBlock){
        return registrationConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideSpamSettingsConfigBlock(SpamSettingsConfigBlock spamSettingsConfigBlock){
        return spamSettingsConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideSwipe2UpsellConfigBlock(Swipe2UpsellConfigBlock swipe2UpsellConfigBlock){
        return swipe2UpsellConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideTimeoutConfigBlock(TimeoutConfigBlock timeoutConfigBlock){
        return timeoutConfigBlock;
    }

    /**
     * Contributes the SmartInboxConfigBlock to the set under this method name.
     */
    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideTrackAndTraceConfigBlock(SmartInboxConfigBlock smartInboxConfigBlock){
        return smartInboxConfigBlock;
    }

    @Override
    @Provides
    @IntoSet
    public ConfigBlock<ConfigDocument> provideUpsellingConfigBlock(UpsellingConfigBlock upsellingConfigBlock){
        return upsellingConfigBlock;
    }

}
