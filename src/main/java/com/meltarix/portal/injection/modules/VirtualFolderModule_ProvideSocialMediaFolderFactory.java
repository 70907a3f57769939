/*
 * Supplies the social media VirtualFolder from VirtualFolderModule to Dagger. get() gives the
 * module a DoubleCheck.lazy wrapper around the FeatureManager provider, which calls the provider
 * once on first use and reuses the result afterwards.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VirtualFolderModule_ProvideSocialMediaFolderFactory
        implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideSocialMediaFolderFactory(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    // Each call creates its own Lazy, so two folders obtained through this factory do not share a
    // cached FeatureManager through it.
    return provideSocialMediaFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideSocialMediaFolderFactory create(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideSocialMediaFolderFactory(module, featureManagerProvider);
  }

  /**
   * Rejects a null folder with a NullPointerException.
   */
  public static VirtualFolder provideSocialMediaFolder(
      VirtualFolderModule module, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(
        module.provideSocialMediaFolder(featureManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
