/*
 * Holds the row data read from the cursor, plus display fields that stay open to change and are
 * filled in after loading. from reads one cursor row through small helpers that treat missing and
 * NULL columns alike. shownValues lists every field once and drives both equals and hashCode, so
 * two items are equal exactly when everything the row shows matches. The TrustedMail getters
 * return the raw trusted column values.
 */
package com.meltarix.portal.ui.maillist.data

import android.database.Cursor
import com.meltarix.portal.android.database.sql.MailTable
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration
import com.meltarix.portal.android.mail.trusteddialog.TrustedMail
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView

/**
 * One mail row of the mail list or the search result, read from the mail table's list
 * projection. Trusted configuration, contact colour, folder name and inline attachments are
 * worked out after loading and set on the item. Equality covers every shown value, the
 * selection included, so the list rebinds a row whenever any of them changed.
 */
class MailListMailItem(
    override val id: Long,
    val uid: String?,
    override val accountId: Long,
    override val folderId: Long,
    override val mailType: String?,
    val subject: String?,
    val sender: String?,
    val from: String?,
    val to: String?,
    val cc: String?,
    val bcc: String?,
    val internalDate: Long,
    val priority: Int,
    val preview: String?,
    val previewDownloaded: Int,
    val hasAttachments: Boolean,
    val isUnread: Boolean,
    val isForwarded: Boolean,
    val isAnswered: Boolean,
    val isStarred: Boolean,
    val syncStatus: Int,
    val pgpType: String?,
    val replyTo: String? = null,
    val isNewsletter: Boolean = false,
    private val sealUriValue: String? = null,
    private val trustedLogoValue: String? = null,
    private val trustedLogoIdValue: String? = null,
    private val trustedValue: Boolean? = null
) : MailListItem(id, false), MailListContentItem, TrustedMail {

    /**
     * These display fields start empty and take part in equality, so setting any of them makes the
     * item differ from an otherwise identical one.
     */
    var trustedConfiguration: TrustedConfiguration = TrustedConfiguration()
    var contactColor: Int = 0
    var contactUri: String? = null
    var mailFolderName: String? = null
    var attachments: List<MailListAttachmentView.DataItem> = emptyList()

    /**
     * Returns the TRUSTED column as read: null when the column was missing or NULL, otherwise
     * whether it was non-zero.
     */
    override fun isTrusted(): Boolean? = trustedValue

    override fun getTrustedLogoId(): String? = trustedLogoIdValue

    override fun getSealUri(): String? = sealUriValue

    override fun getTrustedLogo(): String? = trustedLogoValue

    /**
     * Narrows the parent's clone to this type, so callers need no cast.
     */
    override fun clone(): MailListMailItem = super.clone() as MailListMailItem

    /**
     * The hash changes whenever isSelected or a display field changes, so an item must not be
     * modified while it is a key in a hash set or map.
     */
    private fun shownValues(): List<Any?> = listOf(
        id, uid, accountId, folderId, mailType, subject, sender, from, to, cc, bcc, internalDate,
        priority, preview, previewDownloaded, hasAttachments, isUnread, isForwarded, isAnswered,
        isStarred, syncStatus, pgpType, replyTo, isNewsletter, sealUriValue, trustedLogoValue, trustedLogoIdValue,
        trustedValue, isSelected, trustedConfiguration, contactColor, contactUri, mailFolderName, attachments
    )

    /**
     * The type check comes first, so an item never equals a row of another kind, even when the ids
     * match.
     */
    override fun equals(other: Any?): Boolean =
        other is MailListMailItem && shownValues() == other.shownValues()

    override fun hashCode(): Int = shownValues().hashCode()

    /**
     * Prints only the id, folder and subject, leaving out the addresses and the preview.
     */
    override fun toString(): String = "MailListMailItem(id=$id, folderId=$folderId, subject=$subject)"

    companion object {
        /**
         * Reads the row the cursor stands on. Columns the cursor lacks keep their empty values
         * (null, 0 or false).
         */
        @JvmStatic
        fun from(cursor: Cursor): MailListMailItem {
            // For a list projection without IS_NEWSLETTER, the item gets false; without TRUSTED it
            // gets null, which isTrusted returns unchanged.
            return MailListMailItem(
                id = cursor.long(MailTable.ID),
                uid = cursor.string(MailTable.UID),
                accountId = cursor.long(MailTable.ACCOUNT_ID),
                folderId = cursor.long(MailTable.FOLDER_ID),
                mailType = cursor.string(MailTable.TYPE),
                subject = cursor.string(MailTable.SUBJECT),
                sender = cursor.string(MailTable.SENDER),
                from = cursor.string(MailTable.FROM),
                to = cursor.string(MailTable.TO),
                cc = cursor.string(MailTable.CC),
                bcc = cursor.string(MailTable.BCC),
                internalDate = cursor.long(MailTable.INTERNAL_DATE),
                priority = cursor.long(MailTable.PRIORITY).toInt(),
                preview = cursor.string(MailTable.PREVIEW),
                previewDownloaded = cursor.long(MailTable.PREVIEW_DOWNLOADED).toInt(),
                hasAttachments = cursor.flag(MailTable.HAS_ATTACHMENTS) ?: false,
                isUnread = cursor.flag(MailTable.UNREAD) ?: false,
                isForwarded = cursor.flag(MailTable.FORWARDED) ?: false,
                isAnswered = cursor.flag(MailTable.ANSWERED) ?: false,
                isStarred = cursor.flag(MailTable.STARRED) ?: false,
                syncStatus = cursor.long(MailTable.SYNC_STATUS).toInt(),
                pgpType = cursor.string(MailTable.PGP_TYPE),
                replyTo = cursor.string(MailTable.REPLY_TO),
                isNewsletter = cursor.flag(MailTable.IS_NEWSLETTER) ?: false,
                sealUriValue = cursor.string(MailTable.SEAL_URI),
                trustedLogoValue = cursor.string(MailTable.TRUSTED_LOGO),
                trustedLogoIdValue = cursor.string(MailTable.TRUSTED_LOGO_ID),
                trustedValue = cursor.flag(MailTable.TRUSTED)
            )
        }

        /**
         * Returns -1 both for an absent column and for an SQL NULL, so each reader below needs
         * only one check for both cases.
         */
        private fun Cursor.index(column: String): Int {
            val index = getColumnIndex(column)
            return if (index >= 0 && !isNull(index)) index else -1
        }

        private fun Cursor.string(column: String): String? = index(column).let { if (it >= 0) getString(it) else null }

        /**
         * Integer columns such as PRIORITY and SYNC_STATUS are read through this helper as a long
         * and then narrowed; a missing or NULL column gives 0.
         */
        private fun Cursor.long(column: String): Long = index(column).let { if (it >= 0) getLong(it) else 0L }

        /**
         * Any non-zero integer reads as true: 0 gives false, 1 or 2 give true, and NULL or a
         * missing column give null.
         */
        private fun Cursor.flag(column: String): Boolean? = index(column).let { if (it >= 0) getInt(it) != 0 else null }
    }
}
