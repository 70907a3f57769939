/*
 * Supplies the OperationQueue.RetryOperationsCallback that the component passes into the queue's
 * constructor. get calls the static helper, which asks the module for the callback and throws
 * NullPointerException with the stated message when the module returns null. Having one callback
 * per component follows from the DoubleCheck wrapper, not from this class.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationQueueInjectionModule_ProvideRetryOperationsCallback$operationqueue_releaseFactory implements Factory<OperationQueue.RetryOperationsCallback> {
  private final OperationQueueInjectionModule module;

  public OperationQueueInjectionModule_ProvideRetryOperationsCallback$operationqueue_releaseFactory(
      OperationQueueInjectionModule module) {
    this.module = module;
  }

  @Override
  public OperationQueue.RetryOperationsCallback get() {
    return provideRetryOperationsCallback$operationqueue_release(module);
  }

  public static OperationQueueInjectionModule_ProvideRetryOperationsCallback$operationqueue_releaseFactory create(
      OperationQueueInjectionModule module) {
    return new OperationQueueInjectionModule_ProvideRetryOperationsCallback$operationqueue_releaseFactory(module);
  }

  /**
   * A module instance is the only input, so this can be called directly without any provider.
   */
  public static OperationQueue.RetryOperationsCallback provideRetryOperationsCallback$operationqueue_release(
      OperationQueueInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideRetryOperationsCallback$operationqueue_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
