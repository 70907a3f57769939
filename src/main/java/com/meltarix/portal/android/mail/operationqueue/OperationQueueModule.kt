/*
 * Builds the operation queue's dependency component from the caller's collaborators and returns a
 * handle to it.
 */
package com.meltarix.portal.android.mail.operationqueue

import android.content.Context
import com.meltarix.portal.android.mail.operationqueue.di.DaggerOperationQueueInjectionComponent
import com.meltarix.portal.android.mail.operationqueue.di.OperationQueueInjectionModule
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler

class OperationQueueModule {

    companion object {
      @JvmStatic
      fun createInstance(
          context: Context,
          moduleAdapter : OperationQueueModuleAdapter,
          operationFactory : OperationFactory,
          dependencyHandler : GraphDependencyHandler,
          retryOperationsCallback : OperationQueue.RetryOperationsCallback,
          operationQueueConfiguration: OperationQueueConfiguration
      ): OperationQueueHandle {

          // Every collaborator goes into a single injection module, so the component can only
          // supply the queue, factory, dependency handler and retry callback given here.
          val component = DaggerOperationQueueInjectionComponent.builder()
                  .operationQueueInjectionModule(OperationQueueInjectionModule(context,moduleAdapter,operationFactory,dependencyHandler,retryOperationsCallback,operationQueueConfiguration))
                  .build()
          return OperationQueueHandle(component)
      }
    }
}
