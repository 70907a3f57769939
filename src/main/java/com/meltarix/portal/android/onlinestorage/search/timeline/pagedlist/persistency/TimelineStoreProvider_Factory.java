/*
 * Lets Dagger build TimelineStoreProvider from three injected dependencies. The factory holds
 * their Provider objects and asks them for values only when an instance is requested.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for TimelineStoreProvider (the form Dagger 2.28 generates): a new instance on each get(), built
 * from the providers' current values.
 */
public final class TimelineStoreProvider_Factory implements Factory<TimelineStoreProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProviderProvider;

  public TimelineStoreProvider_Factory(Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProviderProvider) {
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.timelineItemDatabaseProviderProvider = timelineItemDatabaseProviderProvider;
  }

  @Override
  public TimelineStoreProvider get() {
    // Each get() asks all three providers again, so whether instances are shared depends on how
    // the providers are scoped, not on this factory.
    return newInstance(contextProvider.get(), onlineStorageAccountManagerProvider.get(), timelineItemDatabaseProviderProvider.get());
  }

  /**
   * Unlike the no-argument factories, which share one instance, this builds a new factory around
   * the given providers on each call.
   */
  public static TimelineStoreProvider_Factory create(Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProviderProvider) {
    return new TimelineStoreProvider_Factory(contextProvider, onlineStorageAccountManagerProvider, timelineItemDatabaseProviderProvider);
  }

  /**
   * Builds the object directly from ready values, without the Provider wrappers.
   */
  public static TimelineStoreProvider newInstance(Context context, OnlineStorageAccountManager onlineStorageAccountManager, TimelineItemDatabaseProvider timelineItemDatabaseProvider) {
    return new TimelineStoreProvider(context, onlineStorageAccountManager, timelineItemDatabaseProvider);
  }
}
