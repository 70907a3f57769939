package com.meltarix.portal.android.mail.compose.ui.dialog

import android.content.Context
import androidx.core.content.edit
import javax.inject.Inject

/**
 * Storing particular details about showing previews in mail list to the user.
 *
 * @param context context to read shared preferences from.
 */
class AttachmentsPreviewMailListPreferences @Inject constructor(context: Context) {

    /**
     * This file name is also used by DeleteDraftDialogPreferences, so both settings live in one
     * shared preferences file.
     */
    private val prefs = context.getSharedPreferences(EUE_MAILER_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Defaults to true, so previews are shown until the user turns them off.
     */
    var showAttachmentsInMailList: Boolean
        get() = prefs.getBoolean(SHOW_ATTACHMENT_IN_MAIL_LIST, true)
        set(value) = prefs.edit { putBoolean(SHOW_ATTACHMENT_IN_MAIL_LIST, value) }

    companion object {
        private const val EUE_MAILER_SHARED_PREFERENCES = "1und1MailerPreferences"
        private const val SHOW_ATTACHMENT_IN_MAIL_LIST = "show_attachments_in_mail_list"
    }
}
