/*
 * Builds one Feature object for each registered FeatureEnum key when constructed, then hands them
 * out by key. The injected constructor receives config blocks, brand matchers, preference wrappers
 * and a Context, and passes each to the feature objects that read it. Every feature is stored in a
 * HashMap, and get is then only a map lookup. Because the map is written only during construction,
 * each lookup on one FeatureProvider returns the same feature instance. Under Dagger's @Reusable
 * scope the injector may reuse an instance or create another, and each new FeatureProvider builds
 * its own set of features.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;

import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;

import dagger.Reusable;

import java.util.HashMap;
import java.util.Map;
import javax.inject.Inject;

/**
 * Central class for all features.
 */
@Reusable
public class FeatureProvider {

    /**
     * Filled only by the constructor and read only by get, so its contents are fixed once
     * construction returns; a FeatureEnum key without a put below has no entry.
     */
    private Map<FeatureEnum, Feature> featureMap = new HashMap<>();

    /**
     * Creates every feature from its config block.
     *
     * @param context context of the application
     * @param crashTrackingConfigBlock Settings of Sentry
     * @param smartInboxConfigBlock Settings of Smart Inbox.
     */

    @Inject    public FeatureProvider(Context context, CrashTrackingConfigBlock crashTrackingConfigBlock, SmartInboxConfigBlock smartInboxConfigBlock,
                           SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher, OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper, FeaturesConfigBlock featuresConfigBlock,
                           NewsletterOptInConfigBlock newsletterOptInConfigBlock,
                           AdvertisementConfigBlock advertisementConfigBlock, Swipe2UpsellConfigBlock swipe2UpsellConfigBlock, Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences,
                           AppMonConfigBlock appMonConfigBlock, PermissionPlayOutConfigBlock permissionPlayOutConfigBlock, PostAviseAccountBrandMatcher postAviseAccountBrandMatcher,
                           AnalyticsConfigBlock analyticsConfigBlock) {

        // Each put pairs a key with a newly built feature, so all features are created eagerly
        // here, before any get, each holding the dependency objects it reads its settings from.
        // The keys below are all distinct; if one were repeated, HashMap.put would keep only the
        // later feature for that key.
        featureMap.put(FeatureEnum.TNT_SMART_VIEW, new TntSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.TNT_MY_ORDERS, new TntMyOrdersFeature(smartInboxConfigBlock));
        // This feature takes no argument, so unlike the other smart inbox entries it does not see
        // the smart inbox config block given to this constructor.
        featureMap.put(FeatureEnum.TNT_PARCEL_TRACKING, new SmartInboxTrackAndTraceParcelTrackingFeature());
        featureMap.put(FeatureEnum.ENERGY_SMART_VIEW, new EnergySmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.ENERGY_SMART_VIEW_LINK, new EnergySmartViewLinkFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_SMART_VIEW, new NewsletterSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_SMART_VIEW_TEASER, new NewsletterTeaserSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_CATEGORY, new NewsletterCategoryFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.GENERAL_CATEGORY, new GeneralCategoryFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.CONVERSATIONS_CATEGORY, new ConversationsCategoryFeature(smartInboxConfigBlock));
        featureMap.put(FeatureEnum.SOCIAL_MEDIA_CATEGORY, new SocialMediaCategoryFeature(smartInboxConfigBlock));
        // The three wizard features and the smart inbox setup feature share the same config block
        // and brand matcher instances; only the app-start variant also gets the onboarding
        // preference wrapper.
        featureMap.put(FeatureEnum.SMART_INBOX_WIZARD, new SmartInboxWizardFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY, new SmartInboxWizardDrawerEntryFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(FeatureEnum.SMART_INBOX_WIZARD_SHOW_ON_APPSTART, new SmartInboxWizardOnAppStartFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher, onboardingWizardConfigSharedPrefWrapper));
        featureMap.put(FeatureEnum.SENTRY_CRASHTRACKING, new SentryFeature(crashTrackingConfigBlock));
        featureMap.put(FeatureEnum.SMART_INBOX_SETUP, new SmartInboxSetupFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(FeatureEnum.NEW_COMPOSE, new NewComposeFeature(featuresConfigBlock));
        featureMap.put(FeatureEnum.NEWSLETTER_OPT_IN, new NewsletterOptInFeature(newsletterOptInConfigBlock));
        featureMap.put(FeatureEnum.ATTACHMENT_PREVIEW, new AttachmentPreviewFeature(featuresConfigBlock));
        // This feature, the swipe upsell feature and the draft sync feature are the only ones here
        // that receive the Context passed in.
        featureMap.put(FeatureEnum.GOOGLE_INBOX_AD, new GoogleInboxAdFeature(advertisementConfigBlock, context));
        featureMap.put(FeatureEnum.SWIPE_2_UPSELL, new Swipe2UpsellFeature(swipe2UpsellConfigBlock, swipe2UpsellDebugPreferences, context));
        featureMap.put(FeatureEnum.APP_MON, new AppMonFeature(appMonConfigBlock));
        featureMap.put(FeatureEnum.PERMISSION_PLAY_OUT, new PermissionPlayOutFeature(permissionPlayOutConfigBlock));
        // Post avise reads the general features config block together with its own brand matcher,
        // while most other users of that block take it alone.
        featureMap.put(FeatureEnum.POST_AVISE, new PostAviseFeature(featuresConfigBlock, postAviseAccountBrandMatcher));
        featureMap.put(FeatureEnum.NEW_DRAFT_SYNC, new NewDraftSyncFeature(featuresConfigBlock, context));
        featureMap.put(FeatureEnum.HIGHLIGHT_MODULE, new HighlightModuleFeature(featuresConfigBlock));
        // The analytics config block feeds two features: this one and the mail sync error tracking
        // feature at the end.
        featureMap.put(FeatureEnum.SCREEN_TIME_ANALYTICS, new ScreenTimeAnalyticsFeature(analyticsConfigBlock));
        featureMap.put(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED, new BreakingNewsAlwaysSubscribed(featuresConfigBlock));
        featureMap.put(FeatureEnum.PDF_PREVIEW, new PdfPreviewFeature(featuresConfigBlock));
        featureMap.put(FeatureEnum.MAIL_SYNC_ERROR_TRACKING, new MailSyncErrorTrackingFeature(analyticsConfigBlock));
    }

    /**
     * Gets you a feature if you have an id for it.
     *
     * @param fe An id for a feature, which is handled by the getter.
     * @return instance of a feature which is handled by the getter with the given id.
     */
    public Feature get(FeatureEnum fe) {
        // Plain HashMap lookup that returns the instance built in the constructor on every call.
        // It returns null for a null argument or for any FeatureEnum constant not put above, so a
        // caller that dereferences the result relies on the key being registered there.
        return featureMap.get(fe);
    }
}
