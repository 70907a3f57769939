/*
 * Holds a mail metadata listing from JSON: a total count, a mails URI and the mail list, which
 * default to zero, null and empty.
 */
package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.annotation.JsonProperty

data class MailMetaInfoResponse(
    @JsonProperty("totalCount")
    val totalCount: Int = 0,
    @JsonProperty("mailsURI")
    val mailsUri: String? = null,
    @JsonProperty("mail")
    val mails: List<MailMetaInfo> = emptyList(),
    val isModified: Boolean = true,
)
