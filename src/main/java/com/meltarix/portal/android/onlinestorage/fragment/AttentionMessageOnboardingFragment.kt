package com.meltarix.portal.android.onlinestorage.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.HostHelper
import javax.inject.Inject

/**
 * An onboarding fragment explaining some new feature while the user uses the cloud.
 * By clicking onto the button (eg "OK" click) the parent [Callback] gets notified.
 */
class AttentionMessageOnboardingFragment : Fragment() {
    lateinit var hostActivityApi: HostActivityApi
    @Inject
    internal lateinit var onboarding: Onboarding
    @Inject
    internal lateinit var tracker: Tracker

    private lateinit var callback: Callback

    /**
     * Called if the fragment is attached to other UI.
     * The parent fragment has to implement the [Callback] interface.
     *
     * @param context The fragment context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The back handler is registered before the Callback check, so it is tied to this
        // fragment's lifecycle even if the check below then throws.
        setupBackPressCallback()

        // Only a parent fragment can serve as the Callback; the hosting activity is never checked,
        // so showing this fragment directly in an activity throws here.
        if (parentFragment is Callback) {
            callback = parentFragment as Callback
        } else {
            throw RuntimeException("The fragment doesn't have access to Callback.")
        }
    }

    private fun setupBackPressCallback() = requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, object : OnBackPressedCallback(true) {
                // Enabled from the start, so while this fragment is at least started a back press
                // finishes the whole activity instead of popping the back stack.
                override fun handleOnBackPressed() {
                    // Close the host activity if this fragment is shown
                    requireActivity().finish()
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action bar is hidden only when the cloud tab is selected; the same check runs again
        // in onResume because onPause shows it again.
        if (HostHelper.isCloudTabSelected(activity)) {
            (activity as? AppCompatActivity)?.also { it.supportActionBar?.hide() }
        }

        // Injection runs after super.onCreate and before any view exists, so onboarding and
        // tracker are set before the click listener or onResume can use them.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * If the fragment view will be created.
     *
     * @param inflater The inflater object to inflate something.
     * @param container The parent view to attach the inflated view to.
     * @param savedInstanceState Already created instances. Will be reused or null.
     * @return The inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_fragment_attention_message_onboarding, container, false)
    }

    /**
     * If the fragment view has been created.
     * For setting up any listeners.
     *
     * @param view The created view.
     * @param savedInstanceState Already created objects. Will be reused or null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The order is tracking, then marking the onboarding as displayed, then notifying the
            // parent, which may remove this fragment.
            tracker.callTracker(TrackerSection.SPOTLIGHT_DIALOG_C2A)
            onboarding.onOnboardingDisplayed()
            callback.onAttentionMessageCallToActionClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        if (HostHelper.isCloudTabSelected(activity)) {
            (activity as? AppCompatActivity)?.also { it.supportActionBar?.hide() }
        }
        // Tracked on every resume, so returning to the screen counts as another impression.
        tracker.callTracker(TrackerSection.PI_SPOTLIGHT_DIALOG)
    }

    override fun onPause() {
        // Shown unconditionally, even if onCreate or onResume never hid it, so leaving the screen
        // always restores the action bar.
        super.onPause()
        (activity as? AppCompatActivity)?.also { it.supportActionBar?.show() }
    }

    override fun onDestroyView() {
        // Shown again here as well, so the bar is restored if the view is torn down without a
        // matching onPause.
        super.onDestroyView()
        (activity as? AppCompatActivity)?.also { it.supportActionBar?.show() }
    }

    interface Callback {
        fun onAttentionMessageCallToActionClicked()
    }

    companion object {
        const val TAG = "attention_message_onboarding_tag"
    }
}
