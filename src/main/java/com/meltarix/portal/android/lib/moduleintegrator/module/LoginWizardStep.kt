package com.meltarix.portal.android.lib.moduleintegrator.module

import com.meltarix.portal.android.lib.moduleintegrator.module.model.PermissionRequest

/**
 * This interface represents a login wizard step.
 *
 */
interface LoginWizardStep {
    /**
     * @return the resource id of the animation, that will be shown for this step.
     */
    val animationResource: Int

    /**
     * @return the headline text for this login wizard step.
     */
    val headline: String

    /**
     * @return the sub-headline text for this login wizard step.
     */
    val subline: String

    /**
     * @return the disclaimer for this login wizard step.
     */
    val disclaimer: String

    /**
     * @return a tracking label that must be used to track wheter a user clicked positive or negative
     */
    val trackingLabel: String?

    /**
     * @return the activate button text. The Module is responsible for localising the string.
     */
    val activateButtonText: String

    /**
     * @return the skip button text. The Module is responsible for localising the string.
     */
    val skipButtonText: String

    /**
     * @return a list of all required permissions.
     */
    val requiredPermissions: List<PermissionRequest>

    /**
     * This method is getting called after the user has granted all requested permissions.
     */
    fun onPositiveClickedAndPermissionsAreGranted()

    /**
     * This method is getting called after the user has clicked the skip button.
     */
    fun onSkipButtonClicked()
}
