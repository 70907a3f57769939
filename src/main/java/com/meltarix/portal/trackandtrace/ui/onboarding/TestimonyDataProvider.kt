/*
 * Supplies the texts of a permission page from resources: the headline of the permission's holder
 * entry, testimonials built by pairing two string arrays, and a feature list chosen by permission
 * type. The holder is looked up once at construction, while the lists are read again on every
 * access.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import com.meltarix.portal.trackandtrace.ui.onboarding.featurelist.PermissionFeatureDescription
import com.meltarix.portal.trackandtrace.ui.onboarding.holder.OnBoardingPermissionHolder
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionType
import de.web.mobile.android.mail.R

/**
 * The texts of a permission page: its headline, the three testimonials and the list of what the
 * permission brings.
 */
internal class TestimonyDataProvider(private val context: Context, private val brand: Int, permissionData: PermissionData) {

    /**
     * Throws NoSuchElementException when no holder entry has the permission's type, so only
     * permissions that have onboarding pages can be passed in.
     */
    private val holder = OnBoardingPermissionHolder.values().first { it.permissionType == permissionData.type }

    val headline: String
        get() = context.getString(holder.descriptionRes)

    /**
     * Texts and names pair up by index; with arrays of 3 and 4 entries zip keeps 3 pairs and drops
     * the surplus entry.
     */
    val testimonyList: List<Testimony>
        get() = context.resources.getStringArray(R.array.onboarding_testimony_texts)
            .zip(context.resources.getStringArray(R.array.onboarding_testimony_names))
            .map { (text, name) -> Testimony(name, text) }

    val feature: List<PermissionFeatureDescription>
        get() = context.resources.getStringArray(featureArray(holder.permissionType)).map { PermissionFeatureDescription(it) }

    /**
     * Any type not named here falls back to the smart inbox feature list.
     */
    private fun featureArray(type: PermissionType) = when (type) {
        PermissionType.SI_TRACK_AND_TRACE -> R.array.onboarding_features_track_and_trace
        PermissionType.SI_INTEREST_BASED_ADS -> R.array.onboarding_features_interest_based_ads
        PermissionType.SI_MANUAL -> R.array.onboarding_features_manual
        else -> R.array.onboarding_features_smart_inbox
    }
}
