/*
 * Stores newsletter opt-in overrides in their own private SharedPreferences file: a variant name,
 * a trusted sender and a permission state. Each property reads with a default and writes through
 * the core-ktx edit block, which applies asynchronously. The show helper reads the sender and
 * state only when isDebugOverrideEnabled returns true.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.content.Context

import androidx.core.content.edit

import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import com.meltarix.portal.ui.smartinbox.PermissionStatus

import dagger.Reusable
import javax.inject.Inject

private const val NEWSLETTER_OPT_IN_DEBUG_PREFERENCES = "debug.newsletter.opt.in.preference"
private const val NEWSLETTER_OPT_IN_DEBUG_STATE = "debug.newsletter.opt.in.state"
private const val NEWSLETTER_OPT_IN_DEBUG_TRUSTED_SENDER = "debug.feature.newsletter.opt.in.trusted.sender"
private const val NEWSLETTER_OPT_IN_DEBUG_VARIANT = "debug.feature.newsletter.opt.in.variant"

@Reusable
class NewsletterOptInDebugPreferences @Inject constructor(context: Context) {
    private val newsletterOptInDebugSharedPreferences =
        context.getSharedPreferences(NEWSLETTER_OPT_IN_DEBUG_PREFERENCES, Context.MODE_PRIVATE)

    fun isDebugOverrideEnabled(): Boolean = false

    /**
     * Stored as the variant's string form; a missing key yields the string form of NONE.
     */
    var optInDebugVariant: String
        get() = newsletterOptInDebugSharedPreferences.getString(
            NEWSLETTER_OPT_IN_DEBUG_VARIANT,
            NewsletterOptInVariant.NONE.toString()
        ) ?: NewsletterOptInVariant.NONE.toString()
        set(variant) = newsletterOptInDebugSharedPreferences.edit {
            putString(NEWSLETTER_OPT_IN_DEBUG_VARIANT, variant)
        }

    var trustedSender: String
        get() = newsletterOptInDebugSharedPreferences.getString(NEWSLETTER_OPT_IN_DEBUG_TRUSTED_SENDER, "") ?: ""
        set(trustedId) = newsletterOptInDebugSharedPreferences.edit {
            putString(NEWSLETTER_OPT_IN_DEBUG_TRUSTED_SENDER, trustedId)
        }

    fun setDebugOptInState(permissionStatus: PermissionStatus) =
        newsletterOptInDebugSharedPreferences.edit {
            // Stored as the status's int value, so getNewsletterOptInDebugState can turn it back
            // through PermissionStatus.fromInt, defaulting to UNKNOWN.
            putInt(NEWSLETTER_OPT_IN_DEBUG_STATE, permissionStatus.value)
        }

    fun getNewsletterOptInDebugState(): PermissionStatus =
        PermissionStatus.fromInt(
            newsletterOptInDebugSharedPreferences.getInt(
                NEWSLETTER_OPT_IN_DEBUG_STATE,
                PermissionStatus.UNKNOWN.value
            )
        )
}
