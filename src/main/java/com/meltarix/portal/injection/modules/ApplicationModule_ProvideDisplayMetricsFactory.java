/*
 * Supplies DisplayMetrics by taking a Context from its provider and asking ApplicationModule for
 * that Context's resource metrics, with a null check on the result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.util.DisplayMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDisplayMetricsFactory implements Factory<DisplayMetrics> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDisplayMetricsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DisplayMetrics get() {
    // Resolving the Context per call means the metrics reflect the resources at the moment of
    // injection.
    return provideDisplayMetrics(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDisplayMetricsFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDisplayMetricsFactory(module, contextProvider);
  }

  public static DisplayMetrics provideDisplayMetrics(ApplicationModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideDisplayMetrics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
