/*
 * Thrown by MailSender when an inserted mail has no id.
 */
package com.meltarix.portal.android.mail.compose.draft

class MailSendException(msg: String) : Exception(msg)
