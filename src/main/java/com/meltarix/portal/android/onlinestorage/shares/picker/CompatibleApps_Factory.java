/*
 * Builds CompatibleApps objects for Dagger by taking an ExportedActivitiesRetriever and a
 * SharingPickerStore from their providers and passing them to the constructor in that order. get
 * goes through newInstance, which code that already holds both objects can also call directly.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompatibleApps_Factory implements Factory<CompatibleApps> {
  private final Provider<ExportedActivitiesRetriever> exportedActivitiesRetrieverProvider;

  private final Provider<SharingPickerStore> storeProvider;

  public CompatibleApps_Factory(Provider<ExportedActivitiesRetriever> exportedActivitiesRetrieverProvider,
      Provider<SharingPickerStore> storeProvider) {
    this.exportedActivitiesRetrieverProvider = exportedActivitiesRetrieverProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Both providers are queried on each call, and a new CompatibleApps is constructed every time.
   */
  @Override
  public CompatibleApps get() {
    return newInstance(exportedActivitiesRetrieverProvider.get(), storeProvider.get());
  }

  public static CompatibleApps_Factory create(Provider<ExportedActivitiesRetriever> exportedActivitiesRetrieverProvider,
      Provider<SharingPickerStore> storeProvider) {
    return new CompatibleApps_Factory(exportedActivitiesRetrieverProvider, storeProvider);
  }

  public static CompatibleApps newInstance(ExportedActivitiesRetriever exportedActivitiesRetriever,
      SharingPickerStore store) {
    return new CompatibleApps(exportedActivitiesRetriever, store);
  }
}
