/*
 * Builds an alert whose enable and disable buttons write the push setting through
 * PushAnnouncement, and marks the announcement as shown as soon as the fragment is created.
 */
package com.meltarix.portal.android.onlinestorage.announcments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import javax.inject.Inject

/**
 * Tells the user about cloud push notifications and lets them switch them on or off.
 */
class PushAnnouncementDialog : DialogFragment() {

    @Inject
    lateinit var pushAnnouncement: PushAnnouncement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // Marked as shown in onCreate, before any button is pressed, so dismissing the dialog
        // still counts; a recreated fragment just stores the same version again.
        pushAnnouncement.onShown()
    }

    /**
     * Dismissing without pressing a button leaves the push setting as it was.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cloud_push_announcement_title)
            .setMessage(R.string.cloud_push_announcement_message)
            .setPositiveButton(R.string.cloud_push_announcement_enable) { _, _ -> pushAnnouncement.setPushEnabled(true) }
            .setNegativeButton(R.string.cloud_push_announcement_disable) { _, _ -> pushAnnouncement.setPushEnabled(false) }
            .create()
    }

    companion object {
        const val TAG = "PushAnnouncementDialog"

        @JvmStatic
        fun newInstance() = PushAnnouncementDialog()
    }
}
