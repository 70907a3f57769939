/*
 * Builds FileHandler through its constructor from a Tracker and an OnlineStorageAccountManager.
 * get() asks both providers on every call and returns a new FileHandler each time, while
 * newInstance does the same with values the caller supplies.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileHandler_Factory implements Factory<FileHandler> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public FileHandler_Factory(
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  /**
   * Creates a new FileHandler on each call; this factory keeps no instance.
   */
  @Override
  public FileHandler get() {
    return new FileHandler(trackerProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static FileHandler_Factory create(
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler_Factory(trackerProvider, onlineStorageAccountManagerProvider);
  }

  public static FileHandler newInstance(
      Tracker tracker, OnlineStorageAccountManager onlineStorageAccountManager) {
    return new FileHandler(tracker, onlineStorageAccountManager);
  }
}
