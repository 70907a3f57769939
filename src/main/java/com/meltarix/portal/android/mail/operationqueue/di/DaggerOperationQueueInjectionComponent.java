/*
 * Wires the operation queue's object graph from one OperationQueueInjectionModule. Callers go
 * through builder(), set the module, then call build(); the constructor runs initialize, which
 * only creates provider wrappers and builds no objects. The first getOperationQueueInstance call
 * pulls the whole chain: context to database to DAO, and DAO plus operation factory to store. The
 * dependency handler goes to the graph, and then the scheduler, connectivity wrapper, retry
 * callback and adapter go into the queue. Because the providers are cached, both getters share one
 * adapter and repeated calls return the same queue.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import android.content.Context;

import com.meltarix.portal.android.mail.operationqueue.OperationFactory;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue_Factory;
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;
import com.meltarix.portal.android.mail.operationqueue.graph.OperationGraph;
import com.meltarix.portal.android.mail.operationqueue.graph.OperationGraph_Factory;
import com.meltarix.portal.android.mail.operationqueue.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.android.mail.operationqueue.helper.ConnectivityManagerWrapper_Factory;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDao;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDatabase;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DaggerOperationQueueInjectionComponent implements OperationQueueInjectionComponent {
  /**
   * Each field holds a memoizing wrapper that is assigned once in initialize and read by later
   * wrappers and by the two getters.
   */
  private Provider<Context> provideContextProvider;

  private Provider<OperationStoreDatabase> provideDatabase$operationqueue_releaseProvider;

  private Provider<OperationStoreDao> provideOperationStoreDao$operationqueue_releaseProvider;

  private Provider<Scheduler> provideOperationQueueScheduler$operationqueue_releaseProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<OperationFactory> provideOperationFactory$operationqueue_releaseProvider;

  private Provider<OperationStore> operationStoreProvider;

  private Provider<OperationQueueModuleAdapter> provideOperationQueueModulesAdapterProvider;

  private Provider<OperationQueue.RetryOperationsCallback> provideRetryOperationsCallback$operationqueue_releaseProvider;

  private Provider<GraphDependencyHandler> provideDependencyHandler$operationqueue_releaseProvider;

  private Provider<OperationGraph> operationGraphProvider;

  private Provider<OperationQueue> operationQueueProvider;

  private DaggerOperationQueueInjectionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call captures the current value of the provider fields it is
   * given, so a provider must be assigned before any line that passes it on. If the context line
   * moved below the database line, the database factory would get a null provider and its first
   * get would throw. DoubleCheck caches the first value under a lock. SingleCheck, used for the
   * store and the connectivity wrapper, caches without locking, so concurrent first calls may each
   * build an instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideOperationQueueModulesAdapterProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideOperationQueueModulesAdapterFactory.create(builder.operationQueueInjectionModule));
    this.provideDependencyHandler$operationqueue_releaseProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideDependencyHandler$operationqueue_releaseFactory.create(builder.operationQueueInjectionModule));
    this.operationGraphProvider = DoubleCheck.provider(OperationGraph_Factory.create(provideDependencyHandler$operationqueue_releaseProvider));
    this.provideContextProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideContextFactory.create(builder.operationQueueInjectionModule));
    // The database is built at most once per component from the cached context, and the DAO on the
    // next line reuses that single database.
    this.provideDatabase$operationqueue_releaseProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideDatabase$operationqueue_releaseFactory.create(builder.operationQueueInjectionModule, provideContextProvider));
    this.provideOperationStoreDao$operationqueue_releaseProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideOperationStoreDao$operationqueue_releaseFactory.create(builder.operationQueueInjectionModule, provideDatabase$operationqueue_releaseProvider));
    this.provideOperationFactory$operationqueue_releaseProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideOperationFactory$operationqueue_releaseFactory.create(builder.operationQueueInjectionModule));
    this.operationStoreProvider = SingleCheck.provider(OperationStore_Factory.create(provideOperationStoreDao$operationqueue_releaseProvider, provideOperationFactory$operationqueue_releaseProvider));
    this.provideOperationQueueScheduler$operationqueue_releaseProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideOperationQueueScheduler$operationqueue_releaseFactory.create(builder.operationQueueInjectionModule));
    this.connectivityManagerWrapperProvider = SingleCheck.provider(ConnectivityManagerWrapper_Factory.create(provideContextProvider));
    this.provideRetryOperationsCallback$operationqueue_releaseProvider = DoubleCheck.provider(OperationQueueInjectionModule_ProvideRetryOperationsCallback$operationqueue_releaseFactory.create(builder.operationQueueInjectionModule));
    // The queue receives the same cached adapter instance that getOperationQueueModuleAdapter
    // returns, since both read provideOperationQueueModulesAdapterProvider.
    this.operationQueueProvider = DoubleCheck.provider(OperationQueue_Factory.create(operationGraphProvider, operationStoreProvider, provideOperationQueueScheduler$operationqueue_releaseProvider, connectivityManagerWrapperProvider, provideRetryOperationsCallback$operationqueue_releaseProvider, provideOperationQueueModulesAdapterProvider));
  }

  @Override
  public OperationQueueModuleAdapter getOperationQueueModuleAdapter() {
    return provideOperationQueueModulesAdapterProvider.get();
  }

  @Override
  public OperationQueue getOperationQueueInstance() {
    // The first call triggers construction of every dependency of the queue, and later calls
    // return the cached queue.
    return operationQueueProvider.get();
  }

  public static final class Builder {
    private OperationQueueInjectionModule operationQueueInjectionModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if the module was never set. The module is required because
     * every module-backed provider in initialize reads it.
     */
    public OperationQueueInjectionComponent build() {
      Preconditions.checkBuilderRequirement(operationQueueInjectionModule, OperationQueueInjectionModule.class);
      return new DaggerOperationQueueInjectionComponent(this);
    }

    public Builder operationQueueInjectionModule(OperationQueueInjectionModule operationQueueInjectionModule) {
      // Rejects null at once with NullPointerException. A second call replaces the earlier module,
      // and only the one held at build time is used.
      this.operationQueueInjectionModule = Preconditions.checkNotNull(operationQueueInjectionModule);
      return this;
    }
  }
}
