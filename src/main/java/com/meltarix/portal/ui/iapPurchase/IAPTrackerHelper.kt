/*
 * Reports each step of an in-app purchase flow and of its cancellation survey to the injected
 * tracker, with one method per event section. Every method builds its label through createLabel,
 * so all events carry the campaign and, when the config block sets one, its variant. The error
 * event and the survey-answer event append one more query-style field to that label. The class
 * holds no state beyond its two injected dependencies.
 */
package com.meltarix.portal.ui.iapPurchase

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.tracking.MailTrackerSections
import dagger.Reusable
import javax.inject.Inject

@Reusable
class IAPTrackerHelper @Inject constructor(private val adFreeConfigBlock: AdFreeIAPConfigBlock, private val tracker: Tracker) {
   
    /**
     * Builds the query-style label shared by all events: with campaign "spring" and variant "b" it
     * yields "campaign=spring&variant=b", and with an empty variant just "campaign=spring". Values
     * are joined as given, with no encoding.
     */
    private fun createLabel(campaign: String): String {
        return if (adFreeConfigBlock.variant.isNotEmpty()) {
            "campaign=$campaign&variant=${adFreeConfigBlock.variant}"
        } else {
            "campaign=$campaign"
        }
    }

    fun trackLandingPageView(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_LANDINGPAGE_VIEW, createLabel(campaign))
    }

    fun trackLandingPageBack(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_LANDINGPAGE_BACK, createLabel(campaign))
    }

    fun trackLandingPageCancel(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_LANDINGPAGE_CANCEL, createLabel(campaign))
    }

    fun trackApiCalled(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_API_CALLED, createLabel(campaign))
    }

    fun trackUserCancelled(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_USER_CANCELLED, createLabel(campaign))
    }

    /**
     * The readable error string is appended as an errtype field after the shared label.
     */
    fun trackApiError(campaign: String, convertBillingResponseCodeToReadableString: String) {
        tracker.callTracker(MailTrackerSections.IAP_API_ERROR, createLabel(campaign) +
            "&errtype=" + convertBillingResponseCodeToReadableString)
    }

    fun trackApiSuccess(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_API_SUCCESS, createLabel(campaign))
    }

    fun trackApiAcknowledged(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_API_ACKNOWLEDGED, createLabel(campaign))
    }


    fun trackSurveyShown(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_CANCEL_SURVEY_VIEW,  createLabel(campaign))
    }

    /**
     * The answer shortcut goes into an eventposition field after the shared label.
     */
    fun trackSurveyAnswer(answerShortcut: String, campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_CANCEL_SURVEY_SUBMIT,  createLabel(campaign) + "&eventposition=$answerShortcut")
    }

    fun trackSurveyBack(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_CANCEL_SURVEY_BACK,  createLabel(campaign))
    }

    fun trackSurveyClose(campaign: String) {
        tracker.callTracker(MailTrackerSections.IAP_CANCEL_SURVEY_FORCE_CLOSE,  createLabel(campaign))
    }
}
