package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Feature switches; an absent key turns its feature off.
 */
data class FeaturesJson(
    @JsonProperty("newComposeEnabled")
    val newComposeEnabled: Boolean = false,
    @JsonProperty("attachmentPreview")
    val attachmentPreview: Boolean = false,
    @JsonProperty("postAviseEnabled")
    val postAviseEnabled: Boolean = false,
    @JsonProperty("newDraftSyncEnabled")
    val newDraftSyncEnabled: Boolean = false,
    @JsonProperty("highlightModule")
    val highlightModule: Boolean = false,
    @JsonProperty("breakingNewsAlwaysSubscribed")
    val breakingNewsAlwaysSubscribed: Boolean = false,
    @JsonProperty("pdfAttachmentPreview")
    val pdfAttachmentPreview: Boolean = false
)
