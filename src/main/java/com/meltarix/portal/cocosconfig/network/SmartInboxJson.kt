/*
 * Holds the on/off switches for the smart inbox features as read from a JSON configuration
 * payload, binding each key through @JsonProperty to a Boolean property of the same name. An
 * instance is fixed once built, so a changed set of switches is made with the data class copy().
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All fourteen flags default to false, so SmartInboxJson() with no arguments describes every
 * feature switched off. The JSON key is the annotation string, so renaming a property does not
 * change the key it reads.
 */
data class SmartInboxJson(
    @JsonProperty("smartInboxSettingsEnabled")
    val smartInboxSettingsEnabled: Boolean = false,

    @JsonProperty("tntSmartViewEnabled")
    val tntSmartViewEnabled: Boolean = false,

    @JsonProperty("tntMyOrdersEnabled")
    val tntMyOrdersEnabled: Boolean = false,

    @JsonProperty("energySmartViewEnabled")
    val energySmartViewEnabled: Boolean = false,

    @JsonProperty("energySmartViewLinkEnabled")
    val energySmartViewLinkEnabled: Boolean = false,

    @JsonProperty("newsletterSmartViewEnabled")
    val newsletterSmartViewEnabled: Boolean = false,

    @JsonProperty("newsletterTeaserSmartViewEnabled")
    val newsletterTeaserSmartViewEnabled: Boolean = false,

    @JsonProperty("newsletterCategoryEnabled")
    val newsletterCategoryEnabled: Boolean = false,

    @JsonProperty("generalCategoryEnabled")
    val generalCategoryEnabled: Boolean = false,

    @JsonProperty("conversationsCategoryEnabled")
    val conversationsCategoryEnabled: Boolean = false,

    @JsonProperty("smartInboxWizardEnabled")
    val smartInboxWizardEnabled: Boolean = false,

    @JsonProperty("smartInboxWizardDrawerEntryEnabled")
    val smartInboxWizardDrawerEntryEnabled: Boolean = false,

    @JsonProperty("smartInboxWizardShowOnAppStart")
    val smartInboxWizardShowOnAppStart: Boolean = false,

    @JsonProperty("socialCategoryEnabled")
    val socialCategoryEnabled: Boolean = false
)
