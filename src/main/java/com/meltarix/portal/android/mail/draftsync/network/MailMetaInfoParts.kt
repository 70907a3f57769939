/*
 * Jackson data classes for the parts of a server mail description, with ignoreUnknown so that
 * extra server fields do not break parsing. DraftRepo.downloadDrafts reads read, flagged and
 * previewText, and joins the to, cc and bcc lists with commas. It turns date into a Date in
 * milliseconds and maps priority through DraftPriority.fromInt.
 */
package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The attachments part of [MailMetaInfo].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Attachments(
    @JsonProperty("attachment")
    val attachment: List<Attachment> = emptyList()
)

/**
 * One attachment as the server describes it: URI, file name, content type and size, each of which
 * may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Attachment(
    @JsonProperty("attachmentURI") val attachmentUri: String? = null,
    @JsonProperty("filename") val filename: String? = null,
    @JsonProperty("contentType") val contentType: String? = null,
    @JsonProperty("size") val size: Long? = null
)

/**
 * Flags of a mail in [MailMetaInfo].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MailAttribute(
    @JsonProperty("read") val read: Boolean = false,
    @JsonProperty("flagged") val flagged: Boolean = false,
    @JsonProperty("previewText") val previewText: String? = null
)

/**
 * Header fields of a mail in [MailMetaInfo].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MailHeader(
    @JsonProperty("from") val from: String? = null,
    @JsonProperty("to") val to: List<String>? = null,
    @JsonProperty("cc") val cc: List<String>? = null,
    @JsonProperty("bcc") val bcc: List<String>? = null,
    @JsonProperty("subject") val subject: String? = null,
    @JsonProperty("date") val date: Long? = null,
    @JsonProperty("priority") val priority: Int? = null
)
