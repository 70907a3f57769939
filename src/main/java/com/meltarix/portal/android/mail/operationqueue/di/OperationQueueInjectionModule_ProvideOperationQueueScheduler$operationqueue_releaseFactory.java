/*
 * Supplies the Rx Scheduler handed to the OperationQueue constructor. get forwards to the static
 * helper, which asks the module for the scheduler and throws NullPointerException with the stated
 * message on null. Caching to one scheduler per component is done by the DoubleCheck wrapper
 * around this factory.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class OperationQueueInjectionModule_ProvideOperationQueueScheduler$operationqueue_releaseFactory implements Factory<Scheduler> {
  private final OperationQueueInjectionModule module;

  public OperationQueueInjectionModule_ProvideOperationQueueScheduler$operationqueue_releaseFactory(
      OperationQueueInjectionModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideOperationQueueScheduler$operationqueue_release(module);
  }

  public static OperationQueueInjectionModule_ProvideOperationQueueScheduler$operationqueue_releaseFactory create(
      OperationQueueInjectionModule module) {
    return new OperationQueueInjectionModule_ProvideOperationQueueScheduler$operationqueue_releaseFactory(module);
  }

  /**
   * Takes no argument besides the module, so in this binding the scheduler depends on no other
   * object in the graph.
   */
  public static Scheduler provideOperationQueueScheduler$operationqueue_release(
      OperationQueueInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideOperationQueueScheduler$operationqueue_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
