/*
 * Sets the account manager and tracker fields of an already created SearchActivity, pulling each
 * value from its Provider. injectMembers calls the two static setters in turn, and either setter
 * can also be called alone to fill a single field.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public SearchActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new SearchActivity_MembersInjector(onlineStorageAccountManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // The account manager is assigned before the tracker, and neither setter checks for null, so a
    // provider that returns null leaves that field null.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(SearchActivity instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * The setter writes the field directly, so SearchActivity has to keep this field visible to its
   * package rather than private.
   */
  public static void injectTracker(SearchActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
