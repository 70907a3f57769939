/*
 * Lets the hosting screen learn which permission a page shows and start its video without
 * depending on the fragment class.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import com.meltarix.portal.ui.smartinbox.PermissionType

/**
 * A permission page as its host sees it.
 */
interface OnboardingPermissionFragmentInterface {

    val permissionType: PermissionType

    /** Starts the page's video now (or shows its picture when it has no video or played it already). */
    fun playVideo()
}
