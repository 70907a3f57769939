/*
 * Supplies the unified inbox VirtualFolder from VirtualFolderModule to Dagger. get() wraps the
 * FeatureManager provider with DoubleCheck.lazy, so the module can defer fetching the manager and
 * receives one cached value from that Lazy.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VirtualFolderModule_ProvideUnifiedInboxFolderFactory
        implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideUnifiedInboxFolderFactory(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    return provideUnifiedInboxFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  /**
   * Stores the module and provider unchanged; no folder is built until get() runs.
   */
  public static VirtualFolderModule_ProvideUnifiedInboxFolderFactory create(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideUnifiedInboxFolderFactory(module, featureManagerProvider);
  }

  public static VirtualFolder provideUnifiedInboxFolder(
      VirtualFolderModule module, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(
        module.provideUnifiedInboxFolder(featureManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
