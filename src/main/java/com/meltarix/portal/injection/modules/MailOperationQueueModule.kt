/*
 * Creates the mail operation queue through OperationQueueModule, wiring in mail-specific operation
 * creation, dependency handling and retry scheduling. It exposes both the returned handle and the
 * queue that handle holds. Anyone injecting OperationQueue goes through
 * provideMainOperationQueueHandle first, because the queue is read from the handle.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import com.meltarix.portal.android.mail.operationqueue.OperationQueueConfiguration
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModule
import com.meltarix.portal.evernotejob.RetryCommandsScheduler
import com.meltarix.portal.queue.MailOperationFactory
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter
import dagger.Module
import dagger.Provides

@Module
class MailOperationQueueModule {

    @Provides
    fun provideMainOperationQueueHandle(
        context: Context,
        mailOperationFactory: MailOperationFactory,
        dependencyHandler: MailOperationQueueDependencyHandler,
        retryCommandsScheduler: RetryCommandsScheduler,
        mailOperationQueueModuleAdapter: MailOperationQueueModuleAdapter
    ): OperationQueueHandle {

        // OperationQueueConfiguration carries the store name operation_store. The other arguments
        // are positional and follow createInstance's parameter order.
        return OperationQueueModule.createInstance(
            context,
            mailOperationQueueModuleAdapter,
            mailOperationFactory,
            dependencyHandler,
            retryCommandsScheduler,
            OperationQueueConfiguration("operation_store")
        )
    }

    @Provides
    fun provideMainOperationQueue(operationQueueHandle: OperationQueueHandle): OperationQueue {

        // No scope is declared, so each OperationQueue request calls createInstance again before
        // reading the queue.
        return operationQueueHandle.operationQueue
    }
}
