package com.meltarix.portal.android.mail.compose.ui.dialog

import android.content.Context
import javax.inject.Inject

/**
 * Settings to show the user is the dialog again or not.
 *
 * @param context context to read shared preferences from.
 */
class DeleteDraftDialogPreferences @Inject constructor(context: Context) {

    /**
     * Same preferences file as AttachmentsPreviewMailListPreferences, so keys in this file must
     * stay distinct.
     */
    private val prefs = context.getSharedPreferences(EUE_MAILER_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Defaults to true, so the confirmation is shown until it is turned off.
     */
    var showDeleteDraftDialog: Boolean
        get() = prefs.getBoolean(SHOW_DELETE_DRAFT_DIALOG, true)
        set(showDialog) = prefs.edit()
                .putBoolean(SHOW_DELETE_DRAFT_DIALOG, showDialog)
                .apply()

    companion object {
        private const val EUE_MAILER_SHARED_PREFERENCES = "1und1MailerPreferences"
        private const val SHOW_DELETE_DRAFT_DIALOG = "show_delete_draft_confirmation"
    }
}
