/*
 * Builds a FeatureManager for Dagger. get() resolves a FeatureProvider and passes it with the
 * module to the static method, which calls ApplicationModule.provideFeatureManager and rejects a
 * null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  private final ApplicationModule module;

  private final Provider<FeatureProvider> featureProvider;

  public ApplicationModule_ProvideFeatureManagerFactory(ApplicationModule module,
      Provider<FeatureProvider> featureProvider) {
    this.module = module;
    this.featureProvider = featureProvider;
  }

  @Override
  public FeatureManager get() {
    // The FeatureProvider is fetched per call, so each FeatureManager is paired with whatever that
    // provider supplies at that moment.
    return provideFeatureManager(module, featureProvider.get());
  }

  public static ApplicationModule_ProvideFeatureManagerFactory create(ApplicationModule module,
      Provider<FeatureProvider> featureProvider) {
    return new ApplicationModule_ProvideFeatureManagerFactory(module, featureProvider);
  }

  public static FeatureManager provideFeatureManager(ApplicationModule instance,
      FeatureProvider featureProvider) {
    // The module combines the static EnabledFeatures list with this provider, and a null result is
    // turned into a NullPointerException.
    return Preconditions.checkNotNull(instance.provideFeatureManager(featureProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
