package com.meltarix.portal.queue.setflag

import com.meltarix.portal.core.Flag
import com.meltarix.portal.queue.MailOperationData

/**
 * Sets (value true) or clears one flag (SEEN, FLAGGED, ANSWERED or FORWARDED) on mails of one
 * account.
 */
data class SetFlagOperationData(
    override val sourceFolderId: Long,
    val accountId: Long,
    val mailIds: List<Long>,
    val flag: Flag,
    val value: Boolean
) : MailOperationData
