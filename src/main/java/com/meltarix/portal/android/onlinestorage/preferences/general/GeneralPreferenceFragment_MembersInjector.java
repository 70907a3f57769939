/*
 * Fills the dependency fields of a GeneralPreferenceFragment for Dagger. The six providers passed
 * to the constructor or to create are kept until injectMembers runs. At that point each provider
 * is asked for its value once, in a fixed order, and the value goes to the matching static inject
 * method, which writes the field directly. The static methods can also be called on their own to
 * set a single field without building the injector.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralPreferenceFragment_MembersInjector implements MembersInjector<GeneralPreferenceFragment> {
  /**
   * Providers are stored rather than resolved, so nothing is fetched until a fragment is actually
   * injected, and one injector can serve any number of fragment instances.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  public GeneralPreferenceFragment_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    this.preferencesProvider = preferencesProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
  }

  /**
   * Static factory used in place of the constructor. It checks no argument, so a null provider is
   * only noticed when injectMembers calls get() on it and throws a NullPointerException.
   */
  public static MembersInjector<GeneralPreferenceFragment> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    return new GeneralPreferenceFragment_MembersInjector(
        preferencesProvider,
        onlineStorageAccountManagerProvider,
        hostApiProvider,
        trackerProvider,
        resourceHelperProvider,
        confirmationDialogEventBusProvider);
  }

  /**
   * Calls get() on every provider at injection time, in the order shown, so an exception from one
   * provider leaves every field after it unset.
   */
  @Override
  public void injectMembers(GeneralPreferenceFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
    injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
  }


  /**
   * Writes straight to the field, so the fragment's field must be visible within this package, not
   * private. There is no null check, so a null argument leaves the field null.
   */
  public static void injectPreferences(GeneralPreferenceFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectOnlineStorageAccountManager(GeneralPreferenceFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectHostApi(GeneralPreferenceFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectTracker(GeneralPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectResourceHelper(GeneralPreferenceFragment instance, ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  public static void injectConfirmationDialogEventBus(GeneralPreferenceFragment instance, ConfirmationDialogEventBus confirmationDialogEventBus) {
    instance.confirmationDialogEventBus = confirmationDialogEventBus;
  }
}
