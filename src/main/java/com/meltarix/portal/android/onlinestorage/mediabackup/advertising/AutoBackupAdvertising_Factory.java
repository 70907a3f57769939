/*
 * Supplies AutoBackupAdvertising to Dagger, holding one provider for each constructor dependency.
 * get() asks every provider for a value and passes the five results to the constructor, so each
 * call builds a new AutoBackupAdvertising. create only stores the providers, and newInstance calls
 * the constructor with values the caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertising_Factory implements Factory<AutoBackupAdvertising> {
  /**
   * The providers are kept in the constructor's parameter order, which differs from the field
   * order inside AutoBackupAdvertising. There the upload manager is declared before the
   * notification.
   */
  private final Provider<AutoBackupAdvertisingPreferences> preferencesProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<AutoBackupAdvertisingNotification> advertisingNotificationProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider;

  public AutoBackupAdvertising_Factory(
      Provider<AutoBackupAdvertisingPreferences> preferencesProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<AutoBackupAdvertisingNotification> advertisingNotificationProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider) {
    this.preferencesProvider = preferencesProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.advertisingNotificationProvider = advertisingNotificationProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.autoBackupAdvertisingMediaStoreProvider = autoBackupAdvertisingMediaStoreProvider;
  }

  @Override
  public AutoBackupAdvertising get() {
    // Arguments must follow the constructor's order: preferences, network utilities, notification,
    // upload manager and media store. Each parameter has a distinct type, so a swap fails to
    // compile. Any change to the constructor must be mirrored here, in create's parameters and in
    // newInstance.
    return new AutoBackupAdvertising(
        preferencesProvider.get(),
        networkUtilsProvider.get(),
        advertisingNotificationProvider.get(),
        autoUploadManagerProvider.get(),
        autoBackupAdvertisingMediaStoreProvider.get());
  }

  public static AutoBackupAdvertising_Factory create(
      Provider<AutoBackupAdvertisingPreferences> preferencesProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<AutoBackupAdvertisingNotification> advertisingNotificationProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider) {
    return new AutoBackupAdvertising_Factory(
        preferencesProvider,
        networkUtilsProvider,
        advertisingNotificationProvider,
        autoUploadManagerProvider,
        autoBackupAdvertisingMediaStoreProvider);
  }

  /**
   * Builds the object without providers, for callers that already hold every dependency. It passes
   * the arguments through unchecked, so a null reaches AutoBackupAdvertising as it is.
   */
  public static AutoBackupAdvertising newInstance(
      AutoBackupAdvertisingPreferences preferences,
      NetworkUtils networkUtils,
      AutoBackupAdvertisingNotification advertisingNotification,
      AutoUploadManager autoUploadManager,
      AutoBackupAdvertisingMediaStore autoBackupAdvertisingMediaStore) {
    return new AutoBackupAdvertising(
        preferences,
        networkUtils,
        advertisingNotification,
        autoUploadManager,
        autoBackupAdvertisingMediaStore);
  }
}
