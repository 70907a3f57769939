/*
 * Holds one mail's metadata as mapped from JSON: its mail and body URIs, attachments, attribute
 * block, header, and optional URIs for submitting or denying a disposition notification.
 */
package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * isDispositionNotificationExpected defaults to true only when both disposition URIs are non-null,
 * so a missing submission or deny URI makes it false.
 */
data class MailMetaInfo(
    @JsonProperty("mailURI")
    val mailURI: String?,
    @JsonProperty("dispositionNotificationSubmissionUri")
    val dispositionNotificationSubmissionUri: String? = null,
    @JsonProperty("denyDispositionNotificationSubmissionUri")
    val denyDispositionNotificationSubmissionUri: String? = null,
    val isDispositionNotificationExpected: Boolean = dispositionNotificationSubmissionUri != null &&
        denyDispositionNotificationSubmissionUri != null,
    @JsonProperty("mailBodyURI")
    val mailBodyURI: String?,
    @JsonProperty("attachments")
    val attachments: Attachments,
    @JsonProperty("attribute")
    val attributes: MailAttribute,
    @JsonProperty("mailHeader")
    val mailHeader: MailHeader,
)
