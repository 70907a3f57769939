/*
 * Names every toggleable feature. FeatureManager looks a constant up in its FeatureProvider and in
 * its list of available features. It reports the feature enabled only if the provider returns a
 * Feature and the list contains the constant. EnabledFeatures lists all thirty.
 */
package com.meltarix.portal.featuretoggle;

/**
 * defines the id for the features
 */
public enum FeatureEnum {
    TNT_SMART_VIEW,
    TNT_PARCEL_TRACKING,
    TNT_MY_ORDERS,
    SMART_INBOX_WIZARD,
    SMART_INBOX_WIZARD_DRAWER_ENTRY,
    SMART_INBOX_WIZARD_SHOW_ON_APPSTART,
    ENERGY_SMART_VIEW,
    NEWSLETTER_SMART_VIEW,
    NEWSLETTER_SMART_VIEW_TEASER,
    NEWSLETTER_CATEGORY,
    GENERAL_CATEGORY,
    CONVERSATIONS_CATEGORY,
    SOCIAL_MEDIA_CATEGORY,
    ENERGY_SMART_VIEW_LINK,
    SENTRY_CRASHTRACKING,
    SMART_INBOX_SETUP,
    NEW_COMPOSE,
    NEWSLETTER_OPT_IN,
    ATTACHMENT_PREVIEW,
    GOOGLE_INBOX_AD,
    SWIPE_2_UPSELL,
    APP_MON,
    PERMISSION_PLAY_OUT,
    POST_AVISE,
    NEW_DRAFT_SYNC,
    HIGHLIGHT_MODULE,
    BREAKING_NEWS_ALWAYS_SUBSCRIBED,
    SCREEN_TIME_ANALYTICS,
    PDF_PREVIEW,
    MAIL_SYNC_ERROR_TRACKING
}
