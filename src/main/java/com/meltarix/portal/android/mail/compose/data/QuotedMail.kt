/*
 * Pairs an optional quoted mail id with mutable HTML content and an action that defaults to
 * UNKNOWN.
 */
package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent

data class QuotedMail(
    val id: Long?,
    var content: InsertableHtmlContent?,
    val action: QuotedMailAction = QuotedMailAction.UNKNOWN
)
