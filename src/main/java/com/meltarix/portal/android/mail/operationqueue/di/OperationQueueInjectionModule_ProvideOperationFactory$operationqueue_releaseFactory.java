/*
 * Supplies the OperationFactory that OperationStore_Factory uses alongside the DAO. Each get calls
 * the module's factory method through the static helper, which throws NullPointerException with
 * the stated message on a null result. A single shared instance comes only from the DoubleCheck
 * wrapper the component adds.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import com.meltarix.portal.android.mail.operationqueue.OperationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationQueueInjectionModule_ProvideOperationFactory$operationqueue_releaseFactory implements Factory<OperationFactory> {
  private final OperationQueueInjectionModule module;

  public OperationQueueInjectionModule_ProvideOperationFactory$operationqueue_releaseFactory(
      OperationQueueInjectionModule module) {
    this.module = module;
  }

  @Override
  public OperationFactory get() {
    return provideOperationFactory$operationqueue_release(module);
  }

  public static OperationQueueInjectionModule_ProvideOperationFactory$operationqueue_releaseFactory create(
      OperationQueueInjectionModule module) {
    return new OperationQueueInjectionModule_ProvideOperationFactory$operationqueue_releaseFactory(module);
  }

  /**
   * Needs no other dependency, so a module instance alone is enough to call it.
   */
  public static OperationFactory provideOperationFactory$operationqueue_release(
      OperationQueueInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideOperationFactory$operationqueue_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
