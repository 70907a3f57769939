/*
 * Shows the search hint as a full-screen, undimmed, translucent dialog whose background is a
 * CutoutDrawable with a hole over the search control. show sets the hosting fragment as target,
 * and that fragment must implement Callback because onCreateDialog casts it. Tapping the icon area
 * or the text dismisses the overlay and forwards to onSpotlightSearchClicked, while tapping
 * anywhere else only dismisses it.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import javax.inject.Inject

class TimelineSearchSpotlightOverlay : DialogFragment() {

    private lateinit var callback: Callback

    @Inject
    internal lateinit var tracker: Tracker

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection happens here because DialogFragment calls onCreateDialog before onCreateView,
        // which already needs tracker.
        ComponentProvider.getApplicationComponent().inject(this)

        callback = targetFragment as Callback

        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        // A dim amount of 0 leaves all darkening to the drawable's own translucent colour.
        dialog.window?.setDimAmount(0f)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so a recreated dialog reports the showing again.
        tracker.callTracker(TrackerSection.TIMELINE_SEARCH_HINT_SHOWN)

        val view = inflater.inflate(R.layout.cloud_timeline_search_spotlight_overlay, container, false)
        view.findViewById<View>(R.id.root).background = CutoutDrawable.create(
            radiusInDp = 22f,
            marginRightInDp = 3f,
            marginTopInDp = 6f,
            context = view.context
        )

        view.findViewById<View>(R.id.search_icon_area).setOnClickListener {
            // Dismissing with state loss allowed avoids the exception a normal dismiss throws once
            // the host's state has been saved.
            dismissAllowingStateLoss()
            callback.onSpotlightSearchClicked()
        }

        view.findViewById<View>(R.id.text).setOnClickListener {
            dismissAllowingStateLoss()
            callback.onSpotlightSearchClicked()
        }

        view.setOnClickListener {
            dismissAllowingStateLoss()
        }

        return view
    }

    interface Callback {

        fun onSpotlightSearchClicked()
    }

    companion object {

        fun show(fragment: Fragment) {
            val overlay = TimelineSearchSpotlightOverlay()
            overlay.setTargetFragment(fragment, -1)

            // A fragment that is not visible gets no overlay. A handled crash is reported instead
            // and the call returns.
            if (fragment.isVisible) {
                overlay.show(
                    fragment.parentFragmentManager,
                    TimelineSearchSpotlightOverlay::class.java.name
                )
            } else {
                CrashInfo.submitHandledCrash(
                    IllegalStateException("Failed to show TimelineSearchSpotlightOverlay, because the parent fragment was not visible")
                )
            }
        }
    }
}
