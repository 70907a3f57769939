/*
 * Decides whether the newsletter opt-in bottom sheet should appear for a mail and records what the
 * user did with it. shouldShowBottomSheet combines the config block's active variant, its trusted
 * sender and the stored per-account state. bottomSheetShown and optInClicked then store INVALID or
 * VALID and schedule the opt-in/opt-out job. generatePermissionWithStatus picks the permission
 * type from the app's brand and the active variant; when it finds no type, the state write and the
 * job scheduling are skipped. When the debug override flag is on, the debug preferences take the
 * place of the config and the stored state.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.content.Context

import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType

import timber.log.Timber
import javax.inject.Inject

const val ACCOUNT_ID_EXTRA = "account_id_extra"

// Brand ids as returned by BrandHelper.detectBrand
private const val MAIN_BRAND_GMX = 0
private const val MAIN_BRAND_WEB = 1

class NewsletterOptInShowHelper @Inject constructor(
    private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
    private val newsletterOptInPreferences: NewsletterOptInPreferences,
    private val newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences,
    private val newsletterOptInTrackerHelper: NewsletterOptInTrackerHelper,
    private val context: Context,
    private val newsletterOptInOptOutJobWrapper: NewsletterOptInOptOutJobWrapper
) {

    fun shouldShowBottomSheet(
        accountId: Long,
        sender: String,
        isFeatureAlreadyInUse: Boolean
    ): Boolean {
        // Any exception, such as the IllegalStateException from a missing stored type, is logged
        // and treated as "do not show".
        try {
            if (newsletterOptInDebugPreferences.isDebugOverrideEnabled()) {
                val isDebugSender =
                    sender == newsletterOptInDebugPreferences.trustedSender
                val isDebugStatusUnknown =
                    newsletterOptInDebugPreferences.getNewsletterOptInDebugState() == PermissionStatus.UNKNOWN
                return isDebugSender && isDebugStatusUnknown && isFeatureAlreadyInUse
            }

            val isOptInEnabled =
                newsletterOptInConfigBlock.getActiveVariant() != NewsletterOptInVariant.NONE
            val matchesSender = sender == newsletterOptInConfigBlock.getTrustedMailSender()
            // Checking for a stored type first avoids that throw; an account with no stored state
            // never shows the sheet.
            val isStateUnknown =
                newsletterOptInPreferences.hasNewsletterOptInState(accountId) &&
                        newsletterOptInPreferences.getNewsletterOptInState(accountId).state == PermissionStatus.UNKNOWN
            // All four conditions must hold. For example, VARIANT_A active, a sender equal to the
            // configured trusted sender, a stored state of UNKNOWN and the feature in use give
            // true. Once bottomSheetShown stores INVALID, later calls return false.
            return isOptInEnabled && matchesSender && isStateUnknown && isFeatureAlreadyInUse
        } catch (exception: Exception) {
            Timber.e(exception, "Error while evaluating if BottomSheet should be shown.")
            return false
        }
    }

    fun bottomSheetShown(accountId: Long) {
        // Marking the status INVALID first moves it off UNKNOWN even when no permission type is
        // found below, so shouldShowBottomSheet no longer returns true for this account.
        newsletterOptInPreferences.markNewsletterOptInDialogAsShown(accountId)
        newsletterOptInTrackerHelper.callTracker(
            MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_SHOW,
            BrandHelper.detectBrand(context.packageName)
        )
        if (newsletterOptInDebugPreferences.isDebugOverrideEnabled()) {
            newsletterOptInDebugPreferences.setDebugOptInState(PermissionStatus.INVALID)
        }

        // When a type is found, this rewrites the status together with the type and schedules the
        // job; otherwise only the status mark above remains.
        val permissionData = generatePermissionWithStatus(PermissionStatus.INVALID)
        permissionData?.let {
            newsletterOptInPreferences.storeNewsletterOptInState(
                accountId = accountId,
                newsletterOptInSmartInboxPermission = permissionData
            )
            newsletterOptInOptOutJobWrapper.scheduleNewsletterOptInOptOutJob(accountId)
        }
    }

    fun optInClicked(accountId: Long) {
        if (newsletterOptInDebugPreferences.isDebugOverrideEnabled()) {
            newsletterOptInDebugPreferences.setDebugOptInState(PermissionStatus.VALID)
        }

        // With no matching brand and variant, the VALID choice is neither stored nor scheduled.
        val permissionData = generatePermissionWithStatus(PermissionStatus.VALID)
        permissionData?.let {
            newsletterOptInPreferences.storeNewsletterOptInState(
                accountId = accountId,
                newsletterOptInSmartInboxPermission = permissionData
            )
            newsletterOptInOptOutJobWrapper.scheduleNewsletterOptInOptOutJob(accountId)
        }
    }

    private fun generatePermissionWithStatus(status: PermissionStatus): PermissionData? {
        val activeVariant = newsletterOptInConfigBlock.getActiveVariant()
        // Brand and variant select one of four types. NONE or any other variant, or a brand id
        // other than the two constants, gives null.
        return when (BrandHelper.detectBrand(context.packageName)) {
            MAIN_BRAND_GMX -> {
                when (activeVariant) {
                    NewsletterOptInVariant.VARIANT_A ->
                        PermissionData(
                                state = status,
                        type = PermissionType.NL_GMX_MOBILE_TEST_1
                        )
                    NewsletterOptInVariant.VARIANT_B ->
                        PermissionData(
                                state = status,
                        type = PermissionType.NL_GMX_MOBILE_TEST_2
                        )
                    else -> null
                }
            }
            MAIN_BRAND_WEB -> {
                when (activeVariant) {
                    NewsletterOptInVariant.VARIANT_A ->
                        PermissionData(
                                state = status,
                        type = PermissionType.NL_WEBDE_MOBILE_TEST_1
                        )
                    NewsletterOptInVariant.VARIANT_B -> {
                        PermissionData(
                                state = status,
                        type = PermissionType.NL_WEBDE_MOBILE_TEST_2
                        )
                    }
                    else -> null
                }
            }
            else -> null
        }
    }
}
