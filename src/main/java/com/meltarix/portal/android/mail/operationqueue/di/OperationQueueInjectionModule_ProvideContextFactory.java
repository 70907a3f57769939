/*
 * Supplies the Context by asking the module on every get call and refusing null: provideContext
 * throws NullPointerException with the stated message if the module returns null. Caching happens
 * only in the wrapper the component places around this factory.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationQueueInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final OperationQueueInjectionModule module;

  public OperationQueueInjectionModule_ProvideContextFactory(OperationQueueInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static OperationQueueInjectionModule_ProvideContextFactory create(OperationQueueInjectionModule module) {
    return new OperationQueueInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(OperationQueueInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
