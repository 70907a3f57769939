/*
 * Wraps the injection component and gives callers its operation queue on each property read.
 */
package com.meltarix.portal.android.mail.operationqueue

import com.meltarix.portal.android.mail.operationqueue.di.OperationQueueInjectionComponent

class OperationQueueHandle (private val component : OperationQueueInjectionComponent){

    val operationQueue: OperationQueue
        get() = component.getOperationQueueInstance()
}
