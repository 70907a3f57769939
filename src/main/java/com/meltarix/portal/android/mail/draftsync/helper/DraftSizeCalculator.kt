package com.meltarix.portal.android.mail.draftsync.helper

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment
import com.meltarix.portal.android.mail.draftsync.entities.Revision
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.file.FileWrapper
import dagger.Reusable
import java.net.URI
import javax.inject.Inject

@Reusable
class DraftSizeCalculator @Inject constructor(
    private val fileWrapper: FileWrapper,
    private val moduleAdapter: DraftSyncModuleAdapter
) {

    /**
     * This tries to calculate the mail size as precise as possible with the information that we have on device.
     */
    private fun calculateMailSize(revision: Revision, attachments: List<DraftAttachment>): Long {
        // Starts from the header estimate, so a draft with no body and no attachments still counts
        // as 300 bytes.
        var mailSize = EXPECTED_HEADER_SIZE

        if (revision.bodyUri.isNullOrEmpty().not()) {
            // File(URI) accepts only file: URIs. The body is counted at its raw size on disk.
            mailSize += fileWrapper.fileFromURI(URI.create(revision.bodyUri)).length()
        }

        // Each attachment is scaled by 4/3 and truncated. For example, 3000 bytes counts as 4000.
        mailSize += attachments.sumOf { attachment ->
            // Attachments without a known size count as empty
            ((attachment.size ?: 0L) * ATTACHMENT_ENCODING_OVERHEAD_FACTOR).toLong()
        }

        return mailSize
    }

    fun getExpectedDraftSyncState(
        accountId: Long,
        revision: Revision,
        attachments: List<DraftAttachment>
    ): DraftSyncState {
        val mailSize = calculateMailSize(revision, attachments)

        // Quota is checked first, so a draft exceeding both limits reports MAILBOX_QUOTA_EXCEEDED.
        return when {
            mailSize > moduleAdapter.getFreeSpaceForAccount(accountId) ->
                DraftSyncState.MAILBOX_QUOTA_EXCEEDED

            mailSize > moduleAdapter.getMaxMailSize(accountId) ->
                DraftSyncState.DRAFT_TOO_BIG

            else -> DraftSyncState.PENDING
        }
    }

    companion object {

        /**
         * Estimated size of the mail headers in bytes
         */
        private const val EXPECTED_HEADER_SIZE = 300L

        /**
         * Base64 encoding turns every 3 bytes into 4 characters, so an attachment grows by a third.
         */
        private const val ATTACHMENT_ENCODING_OVERHEAD_FACTOR = (4f / 3f)
    }
}
