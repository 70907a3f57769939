/*
 * Supplies the newsletter VirtualFolder from VirtualFolderModule to Dagger. get() passes the
 * module a Lazy built by DoubleCheck.lazy over the FeatureManager provider, so the manager is
 * obtained at most once per Lazy and only on demand.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VirtualFolderModule_ProvideNewsletterFolderFactory
        implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  /**
   * Held as a Provider rather than a FeatureManager, so nothing is fetched while the factory is
   * being constructed.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideNewsletterFolderFactory(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    return provideNewsletterFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideNewsletterFolderFactory create(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideNewsletterFolderFactory(module, featureManagerProvider);
  }

  /**
   * A null from the module ends in a NullPointerException here.
   */
  public static VirtualFolder provideNewsletterFolder(
      VirtualFolderModule module, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(
        module.provideNewsletterFolder(featureManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
