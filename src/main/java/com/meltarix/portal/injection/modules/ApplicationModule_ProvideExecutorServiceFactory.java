/*
 * Hands Dagger an ExecutorService from ApplicationModule, passing the result through a null check.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class ApplicationModule_ProvideExecutorServiceFactory implements Factory<ExecutorService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideExecutorServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Each get() ends in Executors.newFixedThreadPool(2) in the module, so every call yields a
    // separate pool of two threads.
    return provideExecutorService(module);
  }

  public static ApplicationModule_ProvideExecutorServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideExecutorServiceFactory(module);
  }

  public static ExecutorService provideExecutorService(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
