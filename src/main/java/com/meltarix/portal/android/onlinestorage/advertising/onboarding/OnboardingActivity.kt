/*
 * Hosts the onboarding flow. The static show method starts this activity. On first creation it
 * injects its tracker, inflates its layout, sends an onboarding-shown tracking event and adds the
 * onboarding fragment into the root container. Injection runs before anything reads the tracker.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

class OnboardingActivity : AppCompatActivity() {

    @Inject
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (ComponentProvider.getApplicationComponent()).inject(this)
        setContentView(R.layout.cloud_activity_onboarding)

        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy and send the shown event twice.
        if (savedInstanceState == null) {
            trackOnboarding()

            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(
                R.id.root,
                OnboardingFragment.getInstance(),
                OnboardingFragment::class.java.name
            )
            fragmentTransaction.commit()
        }
    }

    private fun trackOnboarding() {
        // The tracking parameter is the text campaign= followed by the campaign flow string
        // resource.
        val campaignParameter: String =
            "campaign=" + getString(R.string.cloud_onboarding_campaign_flow)
        tracker.callTracker(TrackerSection.ONBOARDING_SHOWN, campaignParameter)
    }

    companion object {

        const val IS_ONBOARDING_FLOW_EXTRA = "IS_ONBOARDING_FLOW"

        @JvmStatic
        fun show(activity: Activity) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
