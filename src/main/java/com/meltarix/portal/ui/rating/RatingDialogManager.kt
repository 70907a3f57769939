/*
 * Shows the rating dialog when the config block allows it and reports the dialog's events to the
 * tracker. displayRatingDialog builds the dialog and hands this object in as its constraints, so
 * dialogHostConstraintsSatisfied answers from recent crashes and interceptions. The callback
 * methods each send one tracking section.
 */
package com.meltarix.portal.ui.rating

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.rating.ui.RatingCallback
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder
import com.meltarix.portal.android.rating.ui.RatingDialogConstraints
import com.meltarix.portal.android.rating.ui.RatingDialogFragment
import com.meltarix.portal.interception.InterceptionController
import com.meltarix.portal.manager.RatingTypeConfigBlock
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.trackingcrashes.CrashManager

import dagger.Reusable

import de.web.mobile.android.mail.R

import java.util.concurrent.TimeUnit
import javax.inject.Inject

@Reusable
class RatingDialogManager @Inject constructor(
    private val context: Context,
    private val crashManager: CrashManager,
    private val tracker: Tracker,
    private val ratingTypeConfigBlock: RatingTypeConfigBlock
) : RatingCallback, RatingDialogConstraints {

    /**
     * Seven days in milliseconds (604,800,000), the window passed to the crash check.
     */
    private val timeoutAfterLastCrash = TimeUnit.DAYS.toMillis(7)

    fun displayRatingDialog(fragmentManager: FragmentManager) {
        // Nothing is built when the config block forbids the dialog.
        if(ratingTypeConfigBlock.isRatingDialogAllowed){
            val dialogFragment = RatingDialogBuilder(context,
                context.getString(R.string.branded_app_name), context.getString(R.string.user_voice_url)
            ).setIconRes(R.drawable.ic_opt_in_icon_round)
                .setCancelable(true)
                .setRatingDialogConstraints(this)
                .build()

            // The tag check keeps a second copy from being shown while one is still attached to
            // this fragment manager. The builder result may be null, and then nothing is shown.
            if (fragmentManager.findFragmentByTag(RatingDialogFragment.TAG) == null && dialogFragment != null) {
                dialogFragment.show(fragmentManager, RatingDialogFragment.TAG)
            }
        }
    }

    /**
     * Returns false when crashManager.hasCrashedSince is true for the seven-day window or when any
     * valid interception exists. Both must be absent for a true result.
     */
    override fun dialogHostConstraintsSatisfied(): Boolean =
            !crashManager.hasCrashedSince(timeoutAfterLastCrash) && !InterceptionController.areThereValidInterceptions()

    /**
     * Each callback below sends exactly one tracking section. The negative button maps to the
     * feedback section and the neutral button to cancel.
     */
    override fun onRatingDialogDisplayed() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_SHOWN)
    }

    override fun onRatingDialogPositiveButtonClicked() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_NOW)
    }

    override fun onRatingDialogNegativeButtonClicked() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_FEEDBACK)
    }

    override fun onRatingDialogNeutralButtonClicked() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_CANCEL)
    }

    override fun onRatingDialogDismissed() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_DISMISS)
    }
}
