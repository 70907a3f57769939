/*
 * Builds an explicit ACTION_SEND intent aimed at the compose activity, prefilled with the feedback
 * subject, the given text as body and the feedback address as recipient. The address goes in as a
 * one-element array because EXTRA_EMAIL takes a string array, and can_encrypt is set to false.
 */
package com.meltarix.portal.ui.compose

import android.app.Activity
import android.content.Intent
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import de.web.mobile.android.mail.R

class MailFeedbackIntentHelper {
    fun getFeedbackIntent(activity: Activity, feedback: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setClass(activity, ComposeActivityCompose::class.java)
        val subject: String = activity.getString(R.string.feedback_subject)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, feedback)
        val emailAddress: String = activity.getString(R.string.feedback_email_address)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        intent.putExtra("can_encrypt", false)
        return intent
    }
}
