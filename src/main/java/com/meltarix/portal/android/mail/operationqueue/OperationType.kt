/*
 * Names an operation kind; two types are equal when their names match.
 */
package com.meltarix.portal.android.mail.operationqueue

data class OperationType(val operationName: String)
