/*
 * Supplies Dagger with a Play Core AppUpdateManager by taking a Context from its provider and
 * passing it to ApplicationModule.provideAppUpdateManager, then checking the result for null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppUpdateManagerFactory implements Factory<AppUpdateManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAppUpdateManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUpdateManager get() {
    // Nothing is cached here, so each get() asks the module again, and the module calls
    // AppUpdateManagerFactory.create with the current Context.
    return provideAppUpdateManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAppUpdateManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAppUpdateManagerFactory(module, contextProvider);
  }

  public static AppUpdateManager provideAppUpdateManager(ApplicationModule instance, Context context) {
    // checkNotNull throws NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAppUpdateManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
