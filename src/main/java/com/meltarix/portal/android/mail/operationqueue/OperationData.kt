/*
 * Common type for queued operation payloads; each one has NORMAL priority unless it overrides
 * priority.
 */
package com.meltarix.portal.android.mail.operationqueue

/**
 * The data of one queued operation. Implementations are data classes that Jackson writes to and
 * reads from the operation store, so every property must survive a JSON round trip.
 */
interface OperationData {
    val priority: OperationPriority
        get() = OperationPriority.NORMAL
}
