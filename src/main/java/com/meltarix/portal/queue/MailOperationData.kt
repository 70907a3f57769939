/*
 * The folder ids of a queued operation as MailOperationQueueDependencyHandler reads them, counting
 * only positive ids. Implementers without a destination inherit NO_FOLDER.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationData

/**
 * Data of a queued mail operation: the folder it works on and, for operations that move mails,
 * the folder the mails go to (-1 when there is none). The dependency handler orders operations by
 * these folders.
 */
interface MailOperationData : OperationData {
    val sourceFolderId: Long
    val destinationFolderId: Long
        get() = NO_FOLDER

    companion object {
        const val NO_FOLDER = -1L
    }
}
