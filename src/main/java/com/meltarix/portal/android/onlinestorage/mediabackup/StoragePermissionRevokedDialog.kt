/*
 * Shows a dialog that the user can only leave through one of its two buttons, built from the
 * storage-permission-revoked strings. The positive button opens AutouploadPreferencesActivity with
 * a boolean extra set, then dismisses. The negative button only dismisses.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity

class StoragePermissionRevokedDialog : DialogFragment() {

    companion object {
        const val TAG = "StoragePermissionRevokedDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This flag and the builder's setCancelable(false) together stop back presses and outside
        // touches from closing the dialog.
        isCancelable = false

        val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.Cloud_Theme_Android_Material_AlertDialog).apply {
            setTitle(R.string.cloud_autobackup_storage_permission_revoked_title)
            setMessage(R.string.cloud_autobackup_storage_permission_revoked_description)

            setCancelable(false)
            // dismissAllowingStateLoss does not throw if the host's state has already been saved
            // when the button is tapped.
            setNegativeButton(R.string.cloud_autobackup_storage_permission_revoked_negative_button, { _, _ -> dismissAllowingStateLoss() })
            setPositiveButton(R.string.cloud_autobackup_storage_permission_revoked_positive_button, { _, _ ->
                onClickPositiveButton()
                dismissAllowingStateLoss()
            })

            return@apply
        }
        return dialogBuilder.create()
    }

    private fun onClickPositiveButton() {
        // NEW_TASK lets the launch work from any context. The extra's key is a plain string, so it
        // must match the key the preferences screen reads.
        val intent = Intent(activity, AutouploadPreferencesActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("SHOW_AUTOBACKUP_STORAGE_REQUEST", true)
        }
        startActivity(intent)
        dismiss()
    }

}
