/*
 * Builds the URI of a permission page's header video from the permission type, pointing at a raw
 * resource in the app's own package, and names the one placeholder drawable shown for every
 * permission before and after the video.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import android.net.Uri
import com.meltarix.portal.ui.smartinbox.PermissionData
import de.web.mobile.android.mail.R

/**
 * The header video of a permission page, and the picture shown before and after it.
 */
class OnboardingVideoHelper(private val context: Context, private val brand: Int, private val permissionData: PermissionData) {

    /** A raw resource named after the permission, e.g. "onboarding_si_track_and_trace". */
    val onboardingVideoUri: Uri
        get() = Uri.parse("android.resource://${context.packageName}/raw/onboarding_${permissionData.type.name.lowercase()}")

    val onboardingVideoPlaceholderRes: Int
        get() = R.drawable.onboarding_permission_placeholder
}
