/*
 * Supplies the conversations VirtualFolder from VirtualFolderModule to Dagger. get() wraps the
 * FeatureManager provider in DoubleCheck.lazy, so the module receives a Lazy that calls the
 * provider at most once, on its first get(), and caches that value. The static helper then rejects
 * a null folder with a NullPointerException.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VirtualFolderModule_ProvideConversationsFolderFactory
        implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideConversationsFolderFactory(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    // A fresh Lazy is built on every call, so its caching spans only one folder, and no
    // FeatureManager is requested unless the module calls get() on it.
    return provideConversationsFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideConversationsFolderFactory create(
      VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideConversationsFolderFactory(module, featureManagerProvider);
  }

  public static VirtualFolder provideConversationsFolder(
      VirtualFolderModule module, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(
        module.provideConversationsFolder(featureManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
