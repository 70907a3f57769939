/*
 * Supplies the GraphDependencyHandler that the component feeds into OperationGraph_Factory. get
 * delegates to the static method, which calls the module's handler method and throws
 * NullPointerException with the stated message when that returns null.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationQueueInjectionModule_ProvideDependencyHandler$operationqueue_releaseFactory implements Factory<GraphDependencyHandler> {
  private final OperationQueueInjectionModule module;

  public OperationQueueInjectionModule_ProvideDependencyHandler$operationqueue_releaseFactory(OperationQueueInjectionModule module) {
    this.module = module;
  }

  @Override
  public GraphDependencyHandler get() {
    return provideDependencyHandler$operationqueue_release(module);
  }

  public static OperationQueueInjectionModule_ProvideDependencyHandler$operationqueue_releaseFactory create(OperationQueueInjectionModule module) {
    return new OperationQueueInjectionModule_ProvideDependencyHandler$operationqueue_releaseFactory(module);
  }

  /**
   * Static, so callers holding a module can obtain a handler without a factory. Nothing is cached,
   * so each call asks the module again.
   */
  public static GraphDependencyHandler provideDependencyHandler$operationqueue_release(OperationQueueInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideDependencyHandler$operationqueue_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
