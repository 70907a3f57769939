/*
 * Chooses which smart inbox header fragment, if any, to show for a mail. createFragment switches
 * on the mail's smart inbox type and hands off to one private builder per type. Each builder asks
 * the FeatureManager whether its feature is active for the mail's account, returns null when it is
 * not, and otherwise builds the fragment from MailViewItem fields. A null result means no header,
 * so callers must handle it.
 */
package com.meltarix.portal.ui.maildetails

import androidx.fragment.app.Fragment
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.smartinbox.conversation.ConversationSmartInboxHeaderFragment
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment
import com.meltarix.portal.smartinbox.socialmedia.SocialMediaSmartInboxHeaderFragment
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType
import javax.inject.Inject

class SmartInboxViewFragmentFactory @Inject constructor(private val featureManager: FeatureManager) {

    /**
     * The when covers every SmartInboxMailType, so a new type needs a branch here. NONE yields
     * null without checking any feature flag.
     */
    fun createFragment(smartHeaderFragmentData: SmartHeaderFragmentData): Fragment? {
        return when (smartHeaderFragmentData.mailViewItem.smartInboxMailType) {
            SmartInboxMailType.CONVERSATION -> conversationSmartInboxHeaderFragment(
                smartHeaderFragmentData
            )
            SmartInboxMailType.TNT -> tnTSmartViewFragment(smartHeaderFragmentData)
            SmartInboxMailType.SOCIAL_MEDIA -> socialMediaSmartInboxHeaderFragment(
                smartHeaderFragmentData
            )
            // The full newsletter view is preferred. The teaser is tried only when that view is
            // null and onboarding is required. Example: NEWSLETTER_SMART_VIEW off, onboarding
            // required and teaser feature on gives the teaser. The same case with onboarding not
            // required returns the null fragment.
            SmartInboxMailType.NEWSLETTER -> {
                val fragment = newsletterSmartViewFragment(smartHeaderFragmentData)
                fragment ?: if (smartHeaderFragmentData.isOnBoardingRequired) {
                    newsletterTeaserSmartViewFragment(smartHeaderFragmentData)
                } else fragment
            }
            SmartInboxMailType.ENERGY -> energySmartViewFragment(smartHeaderFragmentData)
            SmartInboxMailType.NONE -> null
        }
    }

    /**
     * Returns null unless ENERGY_SMART_VIEW is active for the account. The fragment receives the
     * account id and the mail's energy provider class.
     */
    private fun energySmartViewFragment(smartHeaderFragmentData: SmartHeaderFragmentData): Fragment? {
        return if (!featureManager.isFeatureActivatedForAccount(
                smartHeaderFragmentData.mailViewItem.accountId,
                FeatureEnum.ENERGY_SMART_VIEW
            )
        ) {
            null
        } else EnergySmartViewFragment.newInstance(
            smartHeaderFragmentData.mailViewItem.accountId,
            smartHeaderFragmentData.mailViewItem.energyProviderClass
        )

    }

    /**
     * The teaser has its own NEWSLETTER_SMART_VIEW_TEASER flag, so it can still be null when
     * onboarding is required.
     */
    private fun newsletterTeaserSmartViewFragment(
        smartHeaderFragmentData: SmartHeaderFragmentData
    ): Fragment? {
        return if (!featureManager.isFeatureActivatedForAccount(
                smartHeaderFragmentData.mailViewItem.accountId,
                FeatureEnum.NEWSLETTER_SMART_VIEW_TEASER
            )
        ) {
            null
        } else NewsletterTeaserSmartViewFragment.newInstance(
            10,
            smartHeaderFragmentData.mailViewItem.accountId
        )
    }

    /**
     * Only the full view receives the mail's unsubscribe URI; the teaser gets just the account id.
     */
    private fun newsletterSmartViewFragment(smartHeaderFragmentData: SmartHeaderFragmentData): Fragment? {
        return if (!featureManager.isFeatureActivatedForAccount(
                smartHeaderFragmentData.mailViewItem.accountId,
                FeatureEnum.NEWSLETTER_SMART_VIEW
            )
        ) {
            null
        } else NewsletterSmartViewFragment.newInstance(
            10,
            smartHeaderFragmentData.mailViewItem.accountId,
            smartHeaderFragmentData.mailViewItem.newsletterUnsubscribeUri
        )
    }

    /**
     * Social media and conversation headers take nothing from the mail; its account id is used
     * only for the flag check.
     */
    private fun socialMediaSmartInboxHeaderFragment(
        smartHeaderFragmentData: SmartHeaderFragmentData
    ): Fragment? {
        return if (!featureManager.isFeatureActivatedForAccount(
                smartHeaderFragmentData.mailViewItem.accountId,
                FeatureEnum.SOCIAL_MEDIA_CATEGORY
            )
        ) {
            null
        } else SocialMediaSmartInboxHeaderFragment.newInstance(
            14
        )
    }

    /**
     * TNT_SMART_VIEW decides whether the fragment exists at all. TNT_PARCEL_TRACKING is read only
     * after that passes and is handed to the fragment as a plain boolean.
     */
    private fun tnTSmartViewFragment(smartHeaderFragmentData: SmartHeaderFragmentData): Fragment? {
        if (!featureManager.isFeatureActivatedForAccount(
                smartHeaderFragmentData.mailViewItem.accountId,
                FeatureEnum.TNT_SMART_VIEW
            )
        ) {
            return null
        }
        val isParcelTrackingEnabled = featureManager.isFeatureActivatedForAccount(
            smartHeaderFragmentData.mailViewItem.accountId,
            FeatureEnum.TNT_PARCEL_TRACKING
        )
        // This is the only builder that uses isMailFragmentVisible from the data.
        return TnTSmartViewFragment.newInstance(
            smartHeaderFragmentData.mailViewItem.accountId,
            smartHeaderFragmentData.mailViewItem.mailUid,
            smartHeaderFragmentData.isMailFragmentVisible,
            isParcelTrackingEnabled
        )
    }

    private fun conversationSmartInboxHeaderFragment(
        smartHeaderFragmentData: SmartHeaderFragmentData
    ): Fragment? {
        return if (!featureManager.isFeatureActivatedForAccount(
                smartHeaderFragmentData.mailViewItem.accountId,
                FeatureEnum.CONVERSATIONS_CATEGORY
            )
        ) {
            null
        } else ConversationSmartInboxHeaderFragment.newInstance(
            13
        )
    }
}
