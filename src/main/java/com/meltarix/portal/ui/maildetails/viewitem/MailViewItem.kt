/*
 * Bundles one mail's addresses, subject, date, ids, status flags and display values into a single
 * value object, with absent optional headers expressed through Optional.
 */
package com.meltarix.portal.ui.maildetails.viewitem

import android.net.Uri
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration

/**
 * Being a data class, its equals, hashCode and copy cover every constructor property, including
 * the mutable successFullyDecrypted, so setting that flag changes equality and hash of an existing
 * instance; energyProviderClass and newsletterUnsubscribeUri use plain null instead of Optional.
 */
data class MailViewItem constructor(
    val from: String,
    val sender: String,
    val replyTo: Optional<String>,
    val cc: Optional<String>,
    val bcc: Optional<String>,
    val to: Optional<String>,
    val subject: String,
    val formattedDate: String,
    val hasAttachment: Boolean,
    val attachmentCount: Int,
    val mailId: Long,
    val folderId: Long,
    val accountId: Long,
    val mailUid: String,
    val isTrusted: Boolean,
    val bodyDownloadedState: Int,
    val isBodyDownloaded: Boolean,
    val hasImages: Boolean,
    val isUnread: Boolean,
    val isStarred: Boolean,
    val isEncrypted: Boolean,
    val trustedSealUrl: Optional<String>,
    val trustedBrandUrl: Optional<String>,
    val priorityIcon: Optional<Int>,
    val isDispositionNotificationExpected: Boolean,
    var successFullyDecrypted: Boolean,
    val contactPictureUri: Optional<Uri>,
    val contactColor: Int,
    val smartInboxMailType: SmartInboxMailType,
    val energyProviderClass: String?,
    val newsletterUnsubscribeUri: String?,
    val isOneClickUnsubscribeNewsletter: Boolean,
    val trustedConfiguration: TrustedConfiguration,
    val isReplyAllPreferred: Boolean
)
