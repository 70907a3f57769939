/*
 * Dagger component: because it carries OperationQueueScope like OperationQueue, each component
 * instance hands out one shared queue and the adapter it was built with.
 */
package com.meltarix.portal.android.mail.operationqueue.di

import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter
import dagger.Component

@OperationQueueScope
@Component(modules = [OperationQueueInjectionModule::class])
interface OperationQueueInjectionComponent {

    fun getOperationQueueModuleAdapter(): OperationQueueModuleAdapter

    fun getOperationQueueInstance(): OperationQueue
}
