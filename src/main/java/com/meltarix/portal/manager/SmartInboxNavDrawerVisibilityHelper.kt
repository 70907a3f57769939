/*
 * Derives smart inbox drawer visibility from feature toggles and the account's own settings.
 * getVisibility reads the account-specific wizard toggle, the global category toggles and the
 * per-account category flags, then picks one of two modes. In teaser mode every category is GONE.
 * In category mode each category is VISIBLE only when both its toggle and its account flag are on.
 * The general category has no account flag and instead depends on at least one other category
 * being visible.
 */
package com.meltarix.portal.manager

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.GONE
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState.VISIBLE

/**
 * This class provides visibility information which smart inbox navigation drawer entries should be
 * visible.
 */
class SmartInboxNavDrawerVisibilityHelper(
    private val featureManager: FeatureManager,
    private val account: Account?,
    private val isWizardAllowedByPermissionState: Boolean
) {

    fun getVisibility(): SmartInboxNavDrawerEntriesVisibility {
        // The wizard entry is allowed only when the feature is activated for this account and the
        // permission state given at construction also allows it.
        val mayShowDrawerEntry =
            featureManager.isFeatureActivatedForAccount(
                account,
                FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY
            ) && isWizardAllowedByPermissionState

        val showOrdersNavEntryFeature = featureManager.isFeatureEnabled(FeatureEnum.TNT_MY_ORDERS)
        val showNewsletterNavEntryFeature =
            featureManager.isFeatureEnabled(FeatureEnum.NEWSLETTER_CATEGORY)
        val showGeneralNavEntryFeature =
            featureManager.isFeatureEnabled(FeatureEnum.GENERAL_CATEGORY)
        val showConversationNavEntryFeature =
            featureManager.isFeatureEnabled(FeatureEnum.CONVERSATIONS_CATEGORY)
        val showSocialMediaNavEntryFeature =
            featureManager.isFeatureEnabled(FeatureEnum.SOCIAL_MEDIA_CATEGORY)

        // The elvis defaults mean a null account hides all four account-driven categories and,
        // below, leaves the folders not collapsed.
        val showOrdersNavEntry = account?.isOrdersCategoryActive() ?: false
        val showNewsletterNavEntry = account?.isSmartInboxNewsletterActive() ?: false
        val showConversationsCategory = account?.isConversationCategoryActive() ?: false
        val showSocialMediaCategory = account?.isSocialMediaCategoryActive() ?: false

        val collapsedState = account?.isSmartInboxFoldersCollapsed() ?: false

        val showTeaser: Boolean
        val ordersState: SmartInboxNavDrawerEntryState
        val newsletterState: SmartInboxNavDrawerEntryState
        val generalState: SmartInboxNavDrawerEntryState
        val conversationsState: SmartInboxNavDrawerEntryState
        val socialMediaState: SmartInboxNavDrawerEntryState

        // Newsletter activation is the only account flag checked here. For example, an account
        // with orders active but newsletter inactive still gets the teaser and no categories
        // whenever the wizard entry may be shown.
        if (mayShowDrawerEntry && !showNewsletterNavEntry) {
            showTeaser = true

            ordersState = GONE
            newsletterState = GONE
            generalState = GONE
            conversationsState = GONE
            socialMediaState = GONE
        } else {
            showTeaser = false

            ordersState = isCategoryShown(showOrdersNavEntryFeature, showOrdersNavEntry)
            newsletterState = isCategoryShown(showNewsletterNavEntryFeature, showNewsletterNavEntry)
            conversationsState =
                isCategoryShown(showConversationNavEntryFeature, showConversationsCategory)
            socialMediaState =
                isCategoryShown(showSocialMediaNavEntryFeature, showSocialMediaCategory)

            // General is derived from the four states just computed, so it must be assigned after
            // them. With the general toggle on and only orders VISIBLE, the result is VISIBLE.
            // With all four GONE, it is GONE even though the toggle is on.
            generalState =
                if (showGeneralNavEntryFeature &&
                    isVisibleAnyOf(ordersState, newsletterState, conversationsState, socialMediaState)
                ) {
                    VISIBLE
                } else {
                    GONE
                }
        }

        return SmartInboxNavDrawerEntriesVisibility(
            teaserVisible = showTeaser,
            ordersCategoryState = ordersState,
            newsletterCategoryState = newsletterState,
            generalCategoryState = generalState,
            conversationsCategoryState = conversationsState,
            socialMediaCategoryState = socialMediaState,
            collapsed = collapsedState
        )
    }

    /**
     * Takes any number of states. An empty call returns false.
     */
    private fun isVisibleAnyOf(vararg smartInboxNavDrawerEntryStates: SmartInboxNavDrawerEntryState): Boolean =
        smartInboxNavDrawerEntryStates.any { it == VISIBLE }

    /**
     * Both the global feature toggle and the account setting must be true. If either is false, the
     * result is GONE.
     */
    private fun isCategoryShown(
        categoryFeatureEnabled: Boolean,
        accountHasCategoryEnabled: Boolean
    ) =
        if (categoryFeatureEnabled && accountHasCategoryEnabled) VISIBLE else GONE
}
