/*
 * Gives compose code two things: attachment thumbnail downloads through the network executor and
 * account lookups through the DAO. The thumbnail download suspends and passes the executor's
 * exceptions on to the caller.
 */
package com.meltarix.portal.android.mail.compose

import android.net.Uri
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.entities.AccountEntity
import com.meltarix.portal.android.mail.compose.data.AttachmentDownloadResult
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.rest.ComposeNetworkExecutor
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import java.io.FileNotFoundException
import javax.inject.Inject

class ComposeRepo @Inject constructor(
    private val composeNetworkExecutor: ComposeNetworkExecutor,
    private val accountDao: AccountDao
) {

    @Throws(DraftSyncException::class, FileNotFoundException::class)
    internal suspend fun downloadThumbnailForAttachment(
        accountId: Long,
        mailUri: String,
        attachment: ComposeAttachmentRepresentation,
        width: Int = 0,
        height: Int = 0
    ): AttachmentDownloadResult {
        // The last path segment of the attachment URI serves as its id, and the full URI goes
        // along too. For example, for ".../attachments/42" the id is "42". A size of 0 is passed
        // on when the caller gives none.
        val attachmentUri = composeNetworkExecutor.downloadAttachmentThumbnail(
            accountId,
            mailUri,
            attachment.uri.toString().substringAfterLast("/"),
            attachment.uri.toString(),
            width,
            height
        )

        // A null or Uri.EMPTY result counts as a failure. Otherwise the attachment is copied with
        // only its URI replaced by the downloaded one.
        return if (attachmentUri != null && attachmentUri != Uri.EMPTY) {
            AttachmentDownloadResult(true, attachment.copy(uri = attachmentUri))
        } else {
            AttachmentDownloadResult(false)
        }
    }

    /**
     * The nullable result comes straight from the DAO, so callers must handle an unknown account
     * id.
     */
    internal fun getAccount(accountId: Long): AccountEntity? = accountDao.getAccount(accountId)
}
