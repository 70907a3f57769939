/*
 * Exposes one mutable Long id that users of the graph can read and write.
 */
package com.meltarix.portal.android.mail.operationqueue.graph

/**
 * Something that can be a node of the [OperationGraph]; the id orders the nodes.
 */
interface GraphMember {
    var id: Long
}
