/*
 * JSON shape of the trusted dialog bundle; unknown fields are skipped. A document without
 * trustedSenders yields an empty list, and storing that list clears every saved sender.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The trusted dialog bundle from Cocos: one entry per trusted sender logo id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustedDialogConfigDocument(
    @JsonProperty("trustedSenders") val trustedSenders: List<TrustedSenderConfig> = emptyList()
)

/**
 * One stored row. logoId is the table's primary key, so two entries with the same id make the
 * whole replace fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustedSenderConfig(
    @JsonProperty("logoId") val logoId: String,
    @JsonProperty("showAvatar") val showAvatar: Boolean = false,
    @JsonProperty("avatarUrl") val avatarUrl: String? = null,
    @JsonProperty("showSenderNameLogo") val showSenderNameLogo: Boolean = true,
    @JsonProperty("senderNameLogoUrl") val senderNameLogoUrl: String? = null,
    @JsonProperty("showSeal") val showSeal: Boolean = false,
    @JsonProperty("sealUrl") val sealUrl: String? = null
)
