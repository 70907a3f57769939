/*
 * Holds the top-level configuration payload as one object that Jackson can map, with one property
 * per configuration section, each bound to its JSON key by @JsonProperty. Every section has its
 * own nested type and is nullable with a null default, so a document may carry any subset of the
 * sections.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because every parameter defaults to null, ConfigDocument() with no arguments is valid, and each
 * reader of a section must handle null before using it. As a data class, its equality and copy
 * cover all twenty-one sections.
 */
data class ConfigDocument(
    //NULLABLE JSON objects
    @JsonProperty("crashTracking") val crashTracking: CrashTrackingJson? = null,
    @JsonProperty("modules") val modules: ModulesJson? = null,
    @JsonProperty("advertisement") val advertisement: AdvertisementJson? = null,
    @JsonProperty("smartInbox") val smartInbox: SmartInboxJson? = null,
    @JsonProperty("interceptions") val interceptions: InterceptionJson? = null,
    @JsonProperty("agof") val agof: AgofJson? = null,
    @JsonProperty("cardDav") val cardDav: CardDavJson? = null,
    @JsonProperty("calDav") val calDav: CalDavJson? = null,
    @JsonProperty("registration") val registration: RegistrationJson? = null,
    @JsonProperty("spamSettings") val spamSettings: SpamSettingsJson? = null,
    @JsonProperty("features") val features: FeaturesJson? = null,
    @JsonProperty("upselling") val upselling: UpsellingJson? = null,
    @JsonProperty("newsletterOptIn") val newsletterOptIn: NewsletterOptInJson? = null,
    @JsonProperty("swipe2Upsell") val swipe2Upsell: Swipe2UpsellJson? = null,
    @JsonProperty("appMon") val appMon: AppMonJson? = null,
    @JsonProperty("permissionPlayOut") val permissionPlayOut: PermissionPlayOutJson? = null,
    @JsonProperty("adFreeIAP") val adFreeIAP: AdFreeIAPJson? = null,
    @JsonProperty("newDraftSync") val newDraftSync: NewDraftSyncJson? = null,
    @JsonProperty("timeouts") val timeouts: TimeoutJson? = null,
    @JsonProperty("analytics") val analytics: AnalyticsJson? = null,
    @JsonProperty("ratingDialog") val ratingDialog: RatingDialogJson? = null
)
