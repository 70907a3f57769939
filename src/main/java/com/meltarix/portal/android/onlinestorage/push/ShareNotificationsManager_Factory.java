/*
 * Builds ShareNotificationsManager objects from an Android Context and a Tracker: get() reads both
 * providers in that order and passes them to newInstance, which constructs a new manager on every
 * call.
 */
package com.meltarix.portal.android.onlinestorage.push;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareNotificationsManager_Factory implements Factory<ShareNotificationsManager> {
  /**
   * Supplies the Context passed as the first constructor argument; which Context arrives is
   * decided by this provider's binding, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public ShareNotificationsManager_Factory(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ShareNotificationsManager get() {
    return newInstance(contextProvider.get(), trackerProvider.get());
  }

  public static ShareNotificationsManager_Factory create(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    return new ShareNotificationsManager_Factory(contextProvider, trackerProvider);
  }

  public static ShareNotificationsManager newInstance(Context context, Tracker tracker) {
    return new ShareNotificationsManager(context, tracker);
  }
}
