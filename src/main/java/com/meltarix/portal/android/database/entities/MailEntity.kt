/*
 * Holds one mail row as an immutable data class, so equals, hashCode and copy cover every field,
 * including the defaulted ones. Because of @JvmOverloads, Java callers also get constructors that
 * drop defaulted parameters from the end. They can stop after newsletterUnsubscribeUri, and the
 * energy, social media, dating and draft flags then take false, with null for the energy provider
 * class.
 */
package com.meltarix.portal.android.database.entities

/**
 * A row of the mail table (or of the mail extended view); the constructor follows the column order
 * that [MailEntityConverter] reads. id is null until the row is inserted.
 */
data class MailEntity @JvmOverloads constructor(
    val id: Long?,
    val uid: String?,
    val folderId: Long?,
    val accountId: Long?,
    val subject: String?,
    val sender: String?,
    val from: String?,
    val replyTo: String?,
    val to: String?,
    val cc: String?,
    val bcc: String?,
    val date: Long?,
    val internalDate: Long,
    val priority: Int?,
    val dispositionNotificationRequested: Boolean,
    val dispositionNotificationExpected: Boolean,
    val dateDateFormatted: String?,
    val dateTimeFormatted: String?,
    val bodyUri: String?,
    val signature: String?,
    val quotedBody: String?,
    val preview: String?,
    val textBody: String?,
    val hasAttachments: Boolean,
    val hasNonInlineAttachments: Boolean,
    val isUnread: Boolean,
    val isForwarded: Boolean,
    val isAnswered: Boolean,
    val isStarred: Boolean,
    val syncStatus: Int?,
    val isSynced: Boolean,
    val isVisible: Boolean,
    val isHidden: Int?,
    val sealUri: String?,
    val trustedLogo: String?,
    val isTrusted: Boolean,
    val trustedLogoId: String?,
    val trustedCheckId: String?,
    val shouldShowPictures: Boolean,
    val bodyDownloaded: Int?,
    val mailBodyUri: String?,
    val pgpType: String?,
    val hasImages: Boolean,
    val hasHtmlDisplayPart: Boolean,
    val hasDisplayParts: Boolean,
    val mailType: String?,
    val isShopping: Boolean,
    val isNewsletter: Boolean,
    val isOneClickNewsletterUnsubscription: Boolean,
    val newsletterUnsubscribeUri: String?,
    val isEnergyMail: Boolean = false,
    val energyProviderClass: String? = null,
    val isSocialMedia: Boolean = false,
    val isDating: Boolean = false,
    // set on drafts made by compose; no column holds them
    val onlyFolderUpdated: Boolean = false,
    val seenByRecipient: Boolean = false
) {
    /** The values of [pgpType]: how a mail is PGP encrypted. */
    enum class PgpType(val value: String) {
        /**
         * Compare pgpType against value, not name: MIME.value is "pgp/mime" while MIME.name is
         * "MIME", so PgpType.valueOf on a stored string throws IllegalArgumentException.
         */
        INLINE("pgp/inline"), MIME("pgp/mime"), KEYS("pgp/keys")
    }
}
