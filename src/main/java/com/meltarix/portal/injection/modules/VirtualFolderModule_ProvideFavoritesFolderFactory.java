/*
 * Supplies the favorites VirtualFolder from VirtualFolderModule to Dagger. get() hands the module
 * a DoubleCheck.lazy view of the FeatureManager provider, so the manager is fetched only when the
 * module first reads it and the same value is returned on later reads.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VirtualFolderModule_ProvideFavoritesFolderFactory
        implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideFavoritesFolderFactory(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    return provideFavoritesFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideFavoritesFolderFactory create(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideFavoritesFolderFactory(module, featureManagerProvider);
  }

  /**
   * Callers that already hold a Lazy can use this directly; a null folder from the module fails
   * with a NullPointerException.
   */
  public static VirtualFolder provideFavoritesFolder(
      VirtualFolderModule module, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(
        module.provideFavoritesFolder(featureManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
