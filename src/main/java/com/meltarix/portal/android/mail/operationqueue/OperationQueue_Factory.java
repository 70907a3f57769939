/*
 * Constructs the OperationQueue from six collaborators: the operation graph, the persisted
 * operation store, an Rx Scheduler, a connectivity wrapper, a retry callback and the module
 * adapter. The enclosing component calls create once with its providers and wraps the result so
 * the queue is memoized. get then resolves all six providers in one call and forwards them to
 * newInstance, which invokes the constructor.
 */
package com.meltarix.portal.android.mail.operationqueue;

import com.meltarix.portal.android.mail.operationqueue.graph.OperationGraph;
import com.meltarix.portal.android.mail.operationqueue.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OperationQueue_Factory implements Factory<OperationQueue> {
  private final Provider<OperationGraph> operationGraphProvider;

  private final Provider<OperationStore> operationStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * Supplies the RetryOperationsCallback, which lands in the constructor parameter named
   * retryCommandsScheduler.
   */
  private final Provider<OperationQueue.RetryOperationsCallback> retryCommandsSchedulerProvider;

  private final Provider<OperationQueueModuleAdapter> adapterProvider;

  public OperationQueue_Factory(Provider<OperationGraph> operationGraphProvider,
      Provider<OperationStore> operationStoreProvider, Provider<Scheduler> schedulerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<OperationQueue.RetryOperationsCallback> retryCommandsSchedulerProvider,
      Provider<OperationQueueModuleAdapter> adapterProvider) {
    this.operationGraphProvider = operationGraphProvider;
    this.operationStoreProvider = operationStoreProvider;
    this.schedulerProvider = schedulerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.retryCommandsSchedulerProvider = retryCommandsSchedulerProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public OperationQueue get() {
    // Java evaluates these arguments left to right. A failure in an earlier provider, such as a
    // module method returning null, therefore stops construction before later dependencies like
    // the adapter are resolved.
    return newInstance(operationGraphProvider.get(), operationStoreProvider.get(), schedulerProvider.get(), connectivityManagerWrapperProvider.get(), retryCommandsSchedulerProvider.get(), adapterProvider.get());
  }

  public static OperationQueue_Factory create(Provider<OperationGraph> operationGraphProvider,
      Provider<OperationStore> operationStoreProvider, Provider<Scheduler> schedulerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<OperationQueue.RetryOperationsCallback> retryCommandsSchedulerProvider,
      Provider<OperationQueueModuleAdapter> adapterProvider) {
    return new OperationQueue_Factory(operationGraphProvider, operationStoreProvider, schedulerProvider, connectivityManagerWrapperProvider, retryCommandsSchedulerProvider, adapterProvider);
  }

  /**
   * Takes already-resolved values and does no scoping or caching. Calling it twice yields two
   * queues that share whatever objects were passed in.
   */
  public static OperationQueue newInstance(OperationGraph operationGraph,
      OperationStore operationStore, Scheduler scheduler,
      ConnectivityManagerWrapper connectivityManagerWrapper,
      OperationQueue.RetryOperationsCallback retryCommandsScheduler,
      OperationQueueModuleAdapter adapter) {
    return new OperationQueue(operationGraph, operationStore, scheduler, connectivityManagerWrapper, retryCommandsScheduler, adapter);
  }
}
