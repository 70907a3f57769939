/*
 * A Dagger Factory that builds a PCLProvider by passing a Context, taken from the injected
 * provider, to SmartDriveModule.providePCLProvider. Callers can either wrap the module and the
 * provider in a factory through create() or call the static method directly with a ready Context.
 * Both routes reject a null result.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvidePCLProviderFactory implements Factory<PCLProvider> {
  private final SmartDriveModule module;

  private final Provider<Context> contextProvider;

  public SmartDriveModule_ProvidePCLProviderFactory(
      SmartDriveModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PCLProvider get() {
    // The Context provider is called on every get(), and the module method runs again each time.
    return providePCLProvider(module, contextProvider.get());
  }

  public static SmartDriveModule_ProvidePCLProviderFactory create(
      SmartDriveModule module, Provider<Context> contextProvider) {
    return new SmartDriveModule_ProvidePCLProviderFactory(module, contextProvider);
  }

  /**
   * Throws a NullPointerException with the given message if the module returns null, so callers
   * never receive null.
   */
  public static PCLProvider providePCLProvider(SmartDriveModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providePCLProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
