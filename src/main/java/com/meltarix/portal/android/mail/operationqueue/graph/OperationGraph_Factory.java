/*
 * Dagger Factory for OperationGraph. create wraps a provider of the GraphDependencyHandler, and
 * every get() pulls a handler from that provider and builds the graph through newInstance.
 */
package com.meltarix.portal.android.mail.operationqueue.graph;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory of the Kotlin-declared {@link OperationGraph} (Dagger's form; the processor only sees Java
 * sources).
 */
public final class OperationGraph_Factory implements Factory<OperationGraph> {
  private final Provider<GraphDependencyHandler> dependencyHandlerProvider;

  public OperationGraph_Factory(Provider<GraphDependencyHandler> dependencyHandlerProvider) {
    this.dependencyHandlerProvider = dependencyHandlerProvider;
  }

  @Override
  public OperationGraph get() {
    // Nothing is cached here: two get() calls give two graphs, each built with whatever handler
    // the provider returns at that moment.
    return newInstance(dependencyHandlerProvider.get());
  }

  public static OperationGraph_Factory create(Provider<GraphDependencyHandler> dependencyHandlerProvider) {
    return new OperationGraph_Factory(dependencyHandlerProvider);
  }

  public static OperationGraph newInstance(GraphDependencyHandler dependencyHandler) {
    return new OperationGraph(dependencyHandler);
  }
}
