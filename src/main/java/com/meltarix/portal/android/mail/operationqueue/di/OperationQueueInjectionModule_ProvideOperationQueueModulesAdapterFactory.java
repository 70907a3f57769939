/*
 * Supplies the OperationQueueModuleAdapter, which the component both injects into the queue and
 * exposes through getOperationQueueModuleAdapter. get passes through to the static helper, which
 * calls the module and throws NullPointerException with the stated message if the module returns
 * null.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationQueueInjectionModule_ProvideOperationQueueModulesAdapterFactory implements Factory<OperationQueueModuleAdapter> {
  private final OperationQueueInjectionModule module;

  public OperationQueueInjectionModule_ProvideOperationQueueModulesAdapterFactory(OperationQueueInjectionModule module) {
    this.module = module;
  }

  @Override
  public OperationQueueModuleAdapter get() {
    return provideOperationQueueModulesAdapter(module);
  }

  public static OperationQueueInjectionModule_ProvideOperationQueueModulesAdapterFactory create(OperationQueueInjectionModule module) {
    return new OperationQueueInjectionModule_ProvideOperationQueueModulesAdapterFactory(module);
  }

  /**
   * Every call reaches the module anew. One shared adapter exists only through the component's
   * cached wrapper.
   */
  public static OperationQueueModuleAdapter provideOperationQueueModulesAdapter(
      OperationQueueInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideOperationQueueModulesAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
