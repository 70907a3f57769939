/*
 * Declares the provider methods that turn each feature-specific config block into the common
 * ConfigBlock<ConfigDocument> type, plus two methods that obtain SharedPreferences from a Context.
 * The Dagger factory classes in this package call methods of the same names on CocosModule, each
 * passing one resolved argument and expecting a non-null result. Every method here takes exactly
 * one argument and depends on no other method, so no call order is imposed.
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

/**
 * Every config-block method returns the same ConfigBlock<ConfigDocument> type, so callers tell the
 * blocks apart only by which method they call, not by the return type.
 */
public interface CocosModuleInterface {

    ConfigBlock<ConfigDocument> provideFeatureConfigBlock(FeaturesConfigBlock block);

    ConfigBlock<ConfigDocument> provideRegistrationConfigBlock(RegistrationConfigBlock block);

    ConfigBlock<ConfigDocument> provideSpamSettingsConfigBlock(SpamSettingsConfigBlock block);

    /**
     * Receives a SmartInboxConfigBlock as its input.
     */
    ConfigBlock<ConfigDocument> provideTrackAndTraceConfigBlock(SmartInboxConfigBlock block);

    ConfigBlock<ConfigDocument> providePermissionPlayOutConfigBlock(PermissionPlayOutConfigBlock block);

    ConfigBlock<ConfigDocument> provideCrashTrackingConfigBlock(CrashTrackingConfigBlock block);

    ConfigBlock<ConfigDocument> provideAdFreeIAPConfigBlock(AdFreeIAPConfigBlock block);

    ConfigBlock<ConfigDocument> provideRatingTypeConfigBlock(RatingTypeConfigBlock block);

    ConfigBlock<ConfigDocument> provideInterceptionsConfigBlock(InterceptionsConfigBlock block);

    ConfigBlock<ConfigDocument> provideCalDavConfigBlock(CalDavConfigBlock block);

    ConfigBlock<ConfigDocument> provideCardDavConfigBlock(CardDavConfigBlock block);

    ConfigBlock<ConfigDocument> provideTimeoutConfigBlock(TimeoutConfigBlock block);

    ConfigBlock<ConfigDocument> provideSwipe2UpsellConfigBlock(Swipe2UpsellConfigBlock swipe2UpsellConfigBlock);

    ConfigBlock<ConfigDocument> provideAdvertisementConfigBlock(AdvertisementConfigBlock block);

    ConfigBlock<ConfigDocument> provideAnalyticsConfigBlock(AnalyticsConfigBlock block);

    ConfigBlock<ConfigDocument> provideUpsellingConfigBlock(UpsellingConfigBlock block);

    ConfigBlock<ConfigDocument> provideAgofConfigBlock(AgofConfigBlock block);

    ConfigBlock<ConfigDocument> provideModulesConfigBlock(ModulesConfigBlock block);

    ConfigBlock<ConfigDocument> provideNewsletterOptInConfigBlock(NewsletterOptInConfigBlock block);

    /**
     * Both SharedPreferences methods take only a Context and return the same type, so which store
     * a caller gets depends on the method it calls; the factory for this one wraps the result in a
     * null check.
     */
    SharedPreferences provideConfigHandlerSharedPreferences(Context context);

    /**
     * Has the same signature as provideConfigHandlerSharedPreferences; the two differ only in
     * name.
     */
    SharedPreferences provideTimeoutSharedPreferences(Context context);
}
