/*
 * Operation type names the queue uses to tell upload and delete operations apart.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.operationqueue.OperationType

object DraftOperations {
    val UPLOAD_DRAFT = OperationType("UPLOAD_DRAFT")
    val DELETE_DRAFT = OperationType("DELETE_DRAFT")
}
