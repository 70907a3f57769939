/*
 * Supplies the fixed list of features switched on in this build. getFeatures builds a fresh
 * ArrayList on every call, so a caller may change its copy without affecting later calls. Every
 * FeatureEnum constant appears exactly once, though not in declaration order. When such a list is
 * handed to FeatureManager as its available features, a constant left out makes each of
 * FeatureManager's checks for that feature return false, whatever the config or override says.
 */
package com.meltarix.portal.featuretoggle;

import java.util.ArrayList;
import java.util.List;

/**
 * defines the enabled features
 */
public class EnabledFeatures {
    /**
     * Private so the class is used only through its static method.
     */
    private EnabledFeatures() {

    }

    public static List<FeatureEnum> getFeatures() {
        List<FeatureEnum> enabledFeatures = new ArrayList<>();

        enabledFeatures.add(FeatureEnum.TNT_SMART_VIEW);
        enabledFeatures.add(FeatureEnum.TNT_MY_ORDERS);
        enabledFeatures.add(FeatureEnum.TNT_PARCEL_TRACKING);
        enabledFeatures.add(FeatureEnum.SMART_INBOX_WIZARD);
        enabledFeatures.add(FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY);
        enabledFeatures.add(FeatureEnum.SMART_INBOX_WIZARD_SHOW_ON_APPSTART);
        enabledFeatures.add(FeatureEnum.NEWSLETTER_SMART_VIEW);
        enabledFeatures.add(FeatureEnum.NEWSLETTER_SMART_VIEW_TEASER);
        enabledFeatures.add(FeatureEnum.NEWSLETTER_CATEGORY);
        enabledFeatures.add(FeatureEnum.GENERAL_CATEGORY);
        enabledFeatures.add(FeatureEnum.CONVERSATIONS_CATEGORY);
        enabledFeatures.add(FeatureEnum.SOCIAL_MEDIA_CATEGORY);
        enabledFeatures.add(FeatureEnum.ENERGY_SMART_VIEW);
        enabledFeatures.add(FeatureEnum.ENERGY_SMART_VIEW_LINK);
        enabledFeatures.add(FeatureEnum.SENTRY_CRASHTRACKING);
        enabledFeatures.add(FeatureEnum.SMART_INBOX_SETUP);
        enabledFeatures.add(FeatureEnum.NEW_COMPOSE);
        enabledFeatures.add(FeatureEnum.NEWSLETTER_OPT_IN);
        enabledFeatures.add(FeatureEnum.ATTACHMENT_PREVIEW);
        enabledFeatures.add(FeatureEnum.GOOGLE_INBOX_AD);
        enabledFeatures.add(FeatureEnum.SWIPE_2_UPSELL);
        enabledFeatures.add(FeatureEnum.APP_MON);
        enabledFeatures.add(FeatureEnum.PERMISSION_PLAY_OUT);
        enabledFeatures.add(FeatureEnum.POST_AVISE);
        enabledFeatures.add(FeatureEnum.NEW_DRAFT_SYNC);
        enabledFeatures.add(FeatureEnum.HIGHLIGHT_MODULE);
        enabledFeatures.add(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED);
        enabledFeatures.add(FeatureEnum.SCREEN_TIME_ANALYTICS);
        enabledFeatures.add(FeatureEnum.PDF_PREVIEW);
        // The list has thirty entries, matching the thirty constants. A constant added to
        // FeatureEnum stays out of the returned list until it is also added here.
        enabledFeatures.add(FeatureEnum.MAIL_SYNC_ERROR_TRACKING);

        return enabledFeatures;
    }
}
