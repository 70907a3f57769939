/*
 * Decides whether to show onboarding from two stores: it shows only when the onboarding store has
 * no recorded display and the onboarding dot's attention indicator is displayed.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessages
import javax.inject.Inject

class Onboarding @Inject constructor(
    private val onboardingStore: OnboardingStore,
    private val attentionMessageStore: AttentionMessageStore
) {
    fun shouldShowOnboarding(): Boolean {
        return (!onboardingStore.isOnboardingDisplayed() &&
                attentionMessageStore.isAttentionIndicatorDisplayed(AttentionMessages.ONBOARDING_DOT.attentionMessage.id))
    }

    /**
     * Records the display in the onboarding store, which shouldShowOnboarding reads.
     */
    fun onOnboardingDisplayed() {
        onboardingStore.setOnboardingDisplayed(true)
    }
}
