/*
 * Fills the injected fields of a MagazinePreferenceFragment from Dagger providers. create wraps
 * the providers. injectMembers asks each provider for one value per call and writes it into the
 * fragment through a static setter. Callers can also use any setter on its own to set a single
 * field without touching the rest.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazinePreferenceFragment_MembersInjector implements
    MembersInjector<MagazinePreferenceFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public MagazinePreferenceFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<MagazinePreferenceFragment> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<FeatureManager> featureManagerProvider) {
    return new MagazinePreferenceFragment_MembersInjector(trackerHelperProvider, rxCommandExecutorProvider, magazinePushAccountManagerProvider, playStoreAvailabilityHelperProvider, featureManagerProvider);
  }

  /**
   * MagazinePreferenceFragment.onCreate reads the Play Store helper and the push account manager,
   * so all fields must be set before that callback runs. Values are fetched in field-declaration
   * order and again on every call, and any reuse is left to the providers' scoping.
   */
  @Override
  public void injectMembers(MagazinePreferenceFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * Each setter assigns the package-private field directly, so this injector has to stay in the
   * fragment's package. A null value is stored as is.
   */
  public static void injectTrackerHelper(MagazinePreferenceFragment instance, Tracker trackerHelper
      ) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectRxCommandExecutor(MagazinePreferenceFragment instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMagazinePushAccountManager(MagazinePreferenceFragment instance,
      MagazinePushAccountManager magazinePushAccountManager) {
    instance.magazinePushAccountManager = magazinePushAccountManager;
  }

  /**
   * This value must not be null, because the fragment's onCreate calls
   * isGooglePlayServiceAvailable on it unconditionally.
   */
  public static void injectPlayStoreAvailabilityHelper(MagazinePreferenceFragment instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }

  public static void injectFeatureManager(MagazinePreferenceFragment instance,
      FeatureManager featureManager) {
    // The fragment reads featureManager only when the push switch is turned off, so a missing
    // value shows up at that point rather than when the screen opens.
    instance.featureManager = featureManager;
  }
}
