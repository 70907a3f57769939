/*
 * Injects a TimelineSearchResultsActivity with an account manager and a Tracker from two stored
 * providers; injectMembers sets the account manager first and the tracker second.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineSearchResultsActivity_MembersInjector implements MembersInjector<TimelineSearchResultsActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public TimelineSearchResultsActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimelineSearchResultsActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new TimelineSearchResultsActivity_MembersInjector(accountManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TimelineSearchResultsActivity instance) {
    // The account manager is written by AccountStateAwareActivity_MembersInjector's static helper
    // rather than by a setter in this class. That helper must therefore accept a
    // TimelineSearchResultsActivity, and any change to how that field is set belongs there.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Only the tracker field has a setter in this class.
   */
  public static void injectTracker(
      TimelineSearchResultsActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
