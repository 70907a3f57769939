/*
 * Provides the CoroutineDispatcher from ApplicationModule, which there is Dispatchers.IO, and
 * checks it for null before returning it.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ApplicationModule_ProvideBackgroundDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBackgroundDispatcherFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideBackgroundDispatcher(module);
  }

  public static ApplicationModule_ProvideBackgroundDispatcherFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideBackgroundDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideBackgroundDispatcher(ApplicationModule instance) {
    // Because the module returns the shared Dispatchers.IO object, repeated calls yield the same
    // dispatcher even though this class caches nothing.
    return Preconditions.checkNotNull(instance.provideBackgroundDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
