/*
 * Immutable holder for a feedback email's recipient, subject and body text.
 */
package com.meltarix.portal.android.onlinestorage.preferences.feedback

data class FeedbackMail(
    val toAddress: String,
    val subject: String,
    val body: String
)
