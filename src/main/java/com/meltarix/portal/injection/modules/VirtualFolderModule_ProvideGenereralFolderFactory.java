/*
 * Supplies the VirtualFolder from VirtualFolderModule.provideGenereralFolder to Dagger. get()
 * turns the FeatureManager provider into a DoubleCheck.lazy wrapper, which defers fetching the
 * manager until the module calls get() on it and then keeps the first value.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VirtualFolderModule_ProvideGenereralFolderFactory
        implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideGenereralFolderFactory(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    return provideGenereralFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideGenereralFolderFactory create(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideGenereralFolderFactory(module, featureManagerProvider);
  }

  public static VirtualFolder provideGenereralFolder(
      VirtualFolderModule module, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(
        module.provideGenereralFolder(featureManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
