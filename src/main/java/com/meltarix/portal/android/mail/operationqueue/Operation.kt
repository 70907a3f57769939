package com.meltarix.portal.android.mail.operationqueue

import android.content.OperationApplicationException
import android.os.RemoteException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.graph.GraphMember
import com.meltarix.portal.core.exception.MessagingException

/**
 * This class implements the graph member, it is used to define a specific mail operation (ie. add a mail to a folder)
 * once set up it can be an in RAM queue member or can be persisted as a store entity.
 */
abstract class Operation<T: OperationData> (val data: T) : GraphMember {

    /**
     * Zero until a store entity assigns one; recreateOperation copies the persisted id back so the
     * node keeps its identity.
     */
    override var id : Long = 0
    /**
     * Used alongside the store entity to pick the data class and concrete operation when
     * recreating.
     */
    abstract val type : OperationType

    //once queued this callback is called so the implementation can store it if needed the result eg. newly mail id
    @Throws(OperationApplicationException::class, RemoteException::class, OperationQueueException::class)
    abstract fun preQueueStep()

    //action to be executed
    @Throws(CommandException::class, MessagingException::class)
    abstract fun onExecute() : OperationResult

    //called when the operation did not succeed
    @Throws(OperationApplicationException::class, RemoteException::class)
    abstract fun onError(result: OperationResult)
}
