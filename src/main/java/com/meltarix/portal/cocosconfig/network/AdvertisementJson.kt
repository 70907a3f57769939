/*
 * Maps the advertisement part of the config document onto nested data classes, with each nested
 * JSON object in its own class. Every field has a default, so a document without one of the parts
 * still gives a complete object, and none of these values can be null.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Advertisement settings: banners, inbox ads and interstitials. Absent parts keep their defaults
 * (everything off).
 */
data class AdvertisementJson(
    @JsonProperty("banner")
    val banner: BannerJson = BannerJson(),
    @JsonProperty("inboxAd")
    val inboxAd: InboxAdJson = InboxAdJson(),
    @JsonProperty("interstitial")
    val interstitial: InterstitialJson = InterstitialJson()
) {
    /**
     * Two independent switches: banners in the message list and banners in the app-locked state.
     * Each one defaults to off.
     */
    data class BannerJson(
        @JsonProperty("messageListEnabled")
        val messageListEnabled: Boolean = false,
        @JsonProperty("applockedEnabled")
        val applockedEnabled: Boolean = false
    )

    /**
     * Timeouts in ms.
     */
    data class InboxAdJson(
        @JsonProperty("enabled")
        val enabled: Boolean = false,
        @JsonProperty("googleInboxAdEnabled")
        val googleInboxAdEnabled: Boolean = false,
        @JsonProperty("refreshTimeout")
        val refreshTimeout: Long = 0L,
        @JsonProperty("mailListInsertTimeout")
        val mailListInsertTimeout: Long = 0L
    )

    /**
     * At most [frequency] interstitials per [frequencyPeriod].
     */
    data class InterstitialJson(
        @JsonProperty("enabled")
        val enabled: Boolean = false,
        @JsonProperty("source")
        val source: String = "",
        @JsonProperty("frequency")
        val frequency: Int = 0,
        @JsonProperty("frequencyPeriod")
        val frequencyPeriod: Int = 0
    )
}
