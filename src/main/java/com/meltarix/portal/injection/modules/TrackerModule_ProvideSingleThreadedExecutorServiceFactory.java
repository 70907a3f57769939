/*
 * Supplies the ExecutorService that TrackerModule provides to Dagger: get() passes the stored
 * module to the static helper, which calls module.provideSingleThreadedExecutorService() and turns
 * a null result into a NullPointerException with the message shown.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class TrackerModule_ProvideSingleThreadedExecutorServiceFactory
        implements Factory<ExecutorService> {
  private final TrackerModule module;

  public TrackerModule_ProvideSingleThreadedExecutorServiceFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    return provideSingleThreadedExecutorService(module);
  }

  public static TrackerModule_ProvideSingleThreadedExecutorServiceFactory create(
      TrackerModule module) {
    return new TrackerModule_ProvideSingleThreadedExecutorServiceFactory(module);
  }

  /**
   * Each call asks the module again, so whether callers share one executor depends on the module's
   * own method and any scoping applied around this factory.
   */
  public static ExecutorService provideSingleThreadedExecutorService(TrackerModule module) {
    return Preconditions.checkNotNull(
        module.provideSingleThreadedExecutorService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
