/*
 * A holder of the queue's OperationType constants, one per mail operation. @JvmField makes each
 * one a plain static field for Java callers instead of a getter.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationType

/**
 * The types of the mail operation queue; stored with each queued operation, so the names must
 * stay.
 */
object MailOperations {
    @JvmField val SET_FLAG = OperationType("SET_FLAG")
    @JvmField val MOVE = OperationType("MOVE")
    @JvmField val LIST_FOLDERS = OperationType("LIST_FOLDERS")
    @JvmField val REFRESH_FOLDER = OperationType("REFRESH_FOLDER")
    @JvmField val EMPTY_FOLDER = OperationType("EMPTY_FOLDER")
    @JvmField val UPLOAD_DRAFT = OperationType("UPLOAD_DRAFT")
    @JvmField val DELETE = OperationType("DELETE")
    @JvmField val SET_SPAM = OperationType("SET_SPAM")
}
