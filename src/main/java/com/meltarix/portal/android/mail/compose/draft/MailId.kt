/*
 * Wraps a mail's Long id as its own value type.
 */
package com.meltarix.portal.android.mail.compose.draft

data class MailId(val mailId: Long)
