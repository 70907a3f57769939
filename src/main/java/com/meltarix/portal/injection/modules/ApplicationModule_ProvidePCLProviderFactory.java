/*
 * Supplies PCLProvider instances by passing a freshly resolved Context and the stored
 * ApplicationModule to the static providePCLProvider on every get() call, with no caching in this
 * class.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePCLProviderFactory implements Factory<PCLProvider> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePCLProviderFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PCLProvider get() {
    return providePCLProvider(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidePCLProviderFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePCLProviderFactory(module, contextProvider);
  }

  public static PCLProvider providePCLProvider(ApplicationModule instance, Context context) {
    // checkNotNull turns a null from the module into a NullPointerException with this message, so
    // dependents never receive a null PCLProvider.
    return Preconditions.checkNotNull(
        instance.providePCLProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
