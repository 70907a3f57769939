/*
 * Produces the OperationStoreDatabase by resolving a Context from its provider and passing it to
 * the module's database method. A null result is rejected with NullPointerException. This factory
 * caches nothing, so each get calls the module again; the component wraps it in DoubleCheck so
 * that one database exists per component.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import android.content.Context;

import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OperationQueueInjectionModule_ProvideDatabase$operationqueue_releaseFactory implements Factory<OperationStoreDatabase> {
  private final OperationQueueInjectionModule module;

  private final Provider<Context> contextProvider;

  public OperationQueueInjectionModule_ProvideDatabase$operationqueue_releaseFactory(
      OperationQueueInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OperationStoreDatabase get() {
    // The Context is fetched before the module runs, so a failing context provider stops the call
    // before the module is reached.
    return provideDatabase$operationqueue_release(module, contextProvider.get());
  }

  public static OperationQueueInjectionModule_ProvideDatabase$operationqueue_releaseFactory create(
      OperationQueueInjectionModule module, Provider<Context> contextProvider) {
    return new OperationQueueInjectionModule_ProvideDatabase$operationqueue_releaseFactory(module, contextProvider);
  }

  public static OperationStoreDatabase provideDatabase$operationqueue_release(
      OperationQueueInjectionModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase$operationqueue_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
