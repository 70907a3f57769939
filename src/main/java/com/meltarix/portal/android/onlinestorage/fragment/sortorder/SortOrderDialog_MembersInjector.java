/*
 * A Dagger members injector for SortOrderDialog. It keeps one provider for the Tracker and one for
 * the account manager, and injectMembers takes a value from each and writes it straight into the
 * dialog's fields. The static inject methods also let callers assign values they already have.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SortOrderDialog_MembersInjector implements MembersInjector<SortOrderDialog> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public SortOrderDialog_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<SortOrderDialog> create(
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new SortOrderDialog_MembersInjector(trackerProvider, accountManagerProvider);
  }

  @Override
  public void injectMembers(SortOrderDialog instance) {
    // get() is called on every injection, so each provider decides whether the dialog gets a
    // shared instance or a new one. The tracker is set before the account manager.
    injectTracker(instance, trackerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectTracker(SortOrderDialog instance, Tracker tracker) {
    // The field is written directly, so it must not be private.
    instance.tracker = tracker;
  }

  public static void injectAccountManager(
      SortOrderDialog instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
