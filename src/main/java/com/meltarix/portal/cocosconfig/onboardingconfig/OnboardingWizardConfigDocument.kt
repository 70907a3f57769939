package com.meltarix.portal.cocosconfig.onboardingconfig

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The onboarding wizard's config: a name for the configuration (empty when none is active) and the
 * screens it shows, one per permission.
 */
data class OnboardingWizardConfigDocument(
    @JsonProperty("configReferenceName")
    val configReferenceName: String? = null,
    @JsonProperty("screens")
    val screens: List<OnboardingScreenJson> = emptyList()
)
