package com.meltarix.portal.trackandtrace.ui.onboarding

import android.graphics.Bitmap
import com.meltarix.portal.ui.smartinbox.PermissionData

/**
 * What a permission page asks of the onboarding screen that hosts it.
 */
interface OnboardingActivityListener {

    /** The image of the "new" badge that the pages show. */
    val newBadgeBitmap: Bitmap?

    /** The page tells which permission it shows, so the host can start its video once the page is in view. */
    fun registerBottomScrollListener(permissionData: PermissionData, fragment: OnboardingPermissionFragmentInterface)
}
