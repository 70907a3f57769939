/*
 * Builds SharingPickerViewModelFactory objects for Dagger from five dependencies: the
 * compatible-apps lookup, the share URL constructor, the expiry decider, the shares repository and
 * the tracker. Each is held as a provider and read only when get runs, so building this factory
 * does not create any of them. get and newInstance pass the five values to the constructor in the
 * same order they are listed here.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingPickerViewModelFactory_Factory implements Factory<SharingPickerViewModelFactory> {
  private final Provider<CompatibleApps> compatibleAppsProvider;

  private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<SharesRepository> sharesRepositoryProvider;

  private final Provider<Tracker> trackerProvider;

  public SharingPickerViewModelFactory_Factory(Provider<CompatibleApps> compatibleAppsProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<SharesRepository> sharesRepositoryProvider, Provider<Tracker> trackerProvider) {
    this.compatibleAppsProvider = compatibleAppsProvider;
    this.shareUrlConstructorProvider = shareUrlConstructorProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.sharesRepositoryProvider = sharesRepositoryProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * All five providers are asked on each call, left to right in argument order, and a new
   * SharingPickerViewModelFactory results every time; a provider that throws stops the build
   * before the constructor runs.
   */
  @Override
  public SharingPickerViewModelFactory get() {
    return newInstance(compatibleAppsProvider.get(), shareUrlConstructorProvider.get(), shareExpirityDeciderProvider.get(), sharesRepositoryProvider.get(), trackerProvider.get());
  }

  public static SharingPickerViewModelFactory_Factory create(
      Provider<CompatibleApps> compatibleAppsProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<SharesRepository> sharesRepositoryProvider, Provider<Tracker> trackerProvider) {
    return new SharingPickerViewModelFactory_Factory(compatibleAppsProvider, shareUrlConstructorProvider, shareExpirityDeciderProvider, sharesRepositoryProvider, trackerProvider);
  }

  /**
   * Argument order must match the SharingPickerViewModelFactory constructor; the five parameter
   * types are all different, so swapping any two arguments would fail to compile rather than pass
   * silently.
   */
  public static SharingPickerViewModelFactory newInstance(CompatibleApps compatibleApps,
      ShareUrlConstructor shareUrlConstructor, ShareExpirityDecider shareExpirityDecider,
      SharesRepository sharesRepository, Tracker tracker) {
    return new SharingPickerViewModelFactory(compatibleApps, shareUrlConstructor, shareExpirityDecider, sharesRepository, tracker);
  }
}
