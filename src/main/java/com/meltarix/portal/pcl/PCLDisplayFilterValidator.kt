/*
 * A stateful check for the PCL library's DisplayFilterValidator, typed to PCLDisplayFilter.
 * setTarget stores the account uuid and the location, and isValid then tests a filter and a
 * display count against them.
 */
package com.meltarix.portal.pcl

import com.meltarix.android.pcl.validation.DisplayFilterValidator
import com.meltarix.portal.MailApplication
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.manager.PayMailManager
import javax.inject.Inject

/**
 * Checks a mail PCL message's display filter against the account and place it would be shown for
 * ([setTarget]): the place must be among the filter's locations (a filter without locations is
 * meant for the mail list), the message must not have been shown its maximum number of times, and a
 * filter bound to an account or to an onboarding configuration must match them.
 */
@Suppress("unused")
class PCLDisplayFilterValidator @Inject constructor(
    private val mailApplication: MailApplication,
    private val onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper,
    private val billingUserInventory: BillingUserInventory,
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val payMailManager: PayMailManager
) : DisplayFilterValidator<PCLDisplayFilter>(PCLDisplayFilter::class.java) {

    /**
     * Stays null until setTarget runs. Until then a filter naming an account never matches, while
     * filters without an account still can.
     */
    private var accountUuid: String? = null
    /**
     * The place used when isValid runs before any setTarget.
     */
    private var pclLocation = PclLocation.MAIL_LIST

    fun setTarget(accountUuid: String, pclLocation: PclLocation) {
        this.accountUuid = accountUuid
        this.pclLocation = pclLocation
    }

    /**
     * All four tests must hold, and a null filter field sets no limit. Example: maxDisplayCount 3
     * admits display counts 0, 1 and 2 and rejects 3.
     */
    override fun isValid(filter: PCLDisplayFilter, displayCount: Int, tag: String?): Boolean =
        isLocationMatching(filter) &&
            (filter.maxDisplayCount == null || displayCount < filter.maxDisplayCount) &&
            (filter.accountUuid == null || filter.accountUuid == accountUuid) &&
            (filter.configRef == null || filter.configRef == onboardingWizardConfigSharedPrefWrapper.configReferenceName)

    /**
     * Splits the location on commas and trims each name, so "inbox, mailList" matches MAIL_LIST. A
     * null location falls back to the MAIL_LIST test, but an empty string splits into one empty
     * name and matches nothing.
     */
    private fun isLocationMatching(filter: PCLDisplayFilter): Boolean =
        filter.location?.split(",")?.map { it.trim() }?.contains(pclLocation.locationName)
            ?: (pclLocation == PclLocation.MAIL_LIST)
}
