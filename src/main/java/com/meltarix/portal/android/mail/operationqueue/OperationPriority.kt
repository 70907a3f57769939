/*
 * Two priority levels; FIRST has ordinal 0 and NORMAL has ordinal 1.
 */
package com.meltarix.portal.android.mail.operationqueue

/**
 * How urgent an operation is; FIRST is meant to run ahead of NORMAL ones.
 */
enum class OperationPriority {
    FIRST,
    NORMAL
}
