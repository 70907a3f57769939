/*
 * Populates six fields of a SharingPickerFragment from five Dagger providers: two adapters, a
 * tracker, a file handler, a view model factory and a labels provider. injectMembers calls one
 * static setter per field in a fixed order, and each setter writes straight into the fragment, so
 * those fields must be visible from this package. The same adapter provider feeds both adapter
 * fields.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharingPickerFragment_MembersInjector implements MembersInjector<SharingPickerFragment> {
  /**
   * Serves both appsListAdapter and appsListForBinaryAdapter, so there is no second adapter
   * provider to bind.
   */
  private final Provider<SharingPickerAdapter> sharingPickerAdapterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<SharingPickerViewModelFactory> viewModelFactoryProvider;

  private final Provider<ShareLabelsProvider> labelsProvider;

  public SharingPickerFragment_MembersInjector(Provider<SharingPickerAdapter> sharingPickerAdapterProvider,
      Provider<Tracker> trackerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<SharingPickerViewModelFactory> viewModelFactoryProvider,
      Provider<ShareLabelsProvider> labelsProvider) {
    this.sharingPickerAdapterProvider = sharingPickerAdapterProvider;
    this.trackerProvider = trackerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.labelsProvider = labelsProvider;
  }

  public static MembersInjector<SharingPickerFragment> create(
      Provider<SharingPickerAdapter> sharingPickerAdapterProvider, Provider<Tracker> trackerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<SharingPickerViewModelFactory> viewModelFactoryProvider,
      Provider<ShareLabelsProvider> labelsProvider) {
    return new SharingPickerFragment_MembersInjector(sharingPickerAdapterProvider, trackerProvider, fileHandlerProvider, viewModelFactoryProvider, labelsProvider);
  }

  /**
   * None of the setters reads a field written by another, so the order of these calls does not
   * change what ends up stored in the fragment.
   */
  @Override
  public void injectMembers(SharingPickerFragment instance) {
    // get is called separately for each adapter field, so whether the two fields end up holding
    // one adapter or two depends on how SharingPickerAdapter is bound.
    injectAppsListAdapter(instance, sharingPickerAdapterProvider.get());
    injectAppsListForBinaryAdapter(instance, sharingPickerAdapterProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectLabelsProvider(instance, labelsProvider.get());
  }

  /**
   * Each static setter can also be called alone to place a chosen object in one field without
   * touching the others.
   */
  public static void injectAppsListAdapter(SharingPickerFragment instance,
      SharingPickerAdapter appsListAdapter) {
    instance.appsListAdapter = appsListAdapter;
  }

  public static void injectAppsListForBinaryAdapter(SharingPickerFragment instance,
      SharingPickerAdapter appsListForBinaryAdapter) {
    instance.appsListForBinaryAdapter = appsListForBinaryAdapter;
  }

  public static void injectTracker(SharingPickerFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectFileHandler(SharingPickerFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectViewModelFactory(SharingPickerFragment instance,
      SharingPickerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectLabelsProvider(SharingPickerFragment instance,
      ShareLabelsProvider labelsProvider) {
    instance.labelsProvider = labelsProvider;
  }
}
