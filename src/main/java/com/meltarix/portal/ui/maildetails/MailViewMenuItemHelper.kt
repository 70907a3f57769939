/*
 * Derives the visibility of each mail details menu item from the mail's folder type and a few
 * flags, all computed once in the constructor.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.android.mail.types.FolderTypes

class MailViewMenuItemHelper(
        currentMailFolderType: Int,
        mailIsInboxAd: Boolean,
        spamFolderAvailable: Boolean,
        mailIsEncrypted: Boolean,
        unsubscribeableNewsletter: Boolean
) {
    private val mailInSpamFolder: Boolean
    private val mailInOutbox: Boolean
    private val mailInUnknownFolder: Boolean
    private val isFolderSpamCapable: Boolean
    val isReplyItemVisible: Boolean
    val isReplyAllItemVisible: Boolean
    val isForwardItemVisible: Boolean
    val isMarkAsUnreadVisible: Boolean
    val isMoveItemVisible: Boolean
    val isSpamItemVisible: Boolean
    val isNoSpamItemVisible: Boolean
    val isPrintMailItemVisible: Boolean
    val isFavoriteIconVisible: Boolean
    val isUnsubscribeItemVisible: Boolean

    init {
        // folder types: 5 = spam, 4 = outbox, 6 = unknown
        mailInSpamFolder = currentMailFolderType == FolderTypes.FOLDER_TYPE_SPAM
        mailInOutbox = currentMailFolderType == FolderTypes.FOLDER_TYPE_OUTBOX
        mailInUnknownFolder = currentMailFolderType == FolderTypes.FOLDER_TYPE_UNKNOWN
        // False for spam and outbox folders, so the spam item is hidden there.
        isFolderSpamCapable = !(mailInOutbox || mailInSpamFolder)

        // Inbox ads hide almost every item; only the unsubscribe item ignores that flag.
        val mailDetailsMenuItemVisible = !mailIsInboxAd && !mailInSpamFolder
        isReplyItemVisible = mailDetailsMenuItemVisible
        isReplyAllItemVisible = mailDetailsMenuItemVisible
        isForwardItemVisible = !mailIsInboxAd
        isMarkAsUnreadVisible = !mailIsInboxAd && !mailInOutbox
        isMoveItemVisible = !mailIsInboxAd && !mailInOutbox
        isSpamItemVisible = !mailIsInboxAd && isFolderSpamCapable && spamFolderAvailable
        // Example: a non-ad mail in the unknown folder shows both spam and no-spam items if a spam
        // folder is available, since the unknown folder is spam-capable.
        isNoSpamItemVisible = !mailIsInboxAd && (mailInUnknownFolder || mailInSpamFolder)
        // Only this item depends on mailIsEncrypted.
        isPrintMailItemVisible = !mailIsInboxAd && !mailInOutbox && !mailIsEncrypted
        isFavoriteIconVisible = !mailIsInboxAd && !mailInOutbox
        isUnsubscribeItemVisible = unsubscribeableNewsletter
    }
}
