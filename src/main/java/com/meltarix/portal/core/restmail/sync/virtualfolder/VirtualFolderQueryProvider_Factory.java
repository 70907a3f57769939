/*
 * Builds a VirtualFolderQueryProvider for Dagger from the map of virtual folders keyed by integer,
 * fetching the map from its provider on each get() call, so every call yields a new instance.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class VirtualFolderQueryProvider_Factory implements Factory<VirtualFolderQueryProvider> {
  private final Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider;

  public VirtualFolderQueryProvider_Factory(
      Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider) {
    this.virtualFoldersProvider = virtualFoldersProvider;
  }

  @Override
  public VirtualFolderQueryProvider get() {
    return newInstance(virtualFoldersProvider.get());
  }

  public static VirtualFolderQueryProvider_Factory create(
      Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider) {
    return new VirtualFolderQueryProvider_Factory(virtualFoldersProvider);
  }

  /**
   * Builds straight from a ready map, without a provider.
   */
  public static VirtualFolderQueryProvider newInstance(
      Map<Integer, VirtualFolder> virtualFolders) {
    return new VirtualFolderQueryProvider(virtualFolders);
  }
}
