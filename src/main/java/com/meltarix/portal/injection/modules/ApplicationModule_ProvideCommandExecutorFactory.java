/*
 * Gives Dagger an RxCommandExecutor by calling ApplicationModule.provideCommandExecutor through a
 * static method that rejects null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCommandExecutorFactory implements Factory<RxCommandExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCommandExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public RxCommandExecutor get() {
    // Each get() reaches the module, which constructs a fresh RxCommandExecutor, so this class
    // does not share instances between requests.
    return provideCommandExecutor(module);
  }

  public static ApplicationModule_ProvideCommandExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCommandExecutorFactory(module);
  }

  public static RxCommandExecutor provideCommandExecutor(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideCommandExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
