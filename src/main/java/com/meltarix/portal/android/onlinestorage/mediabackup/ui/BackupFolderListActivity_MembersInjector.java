/*
 * Fills the three injected fields of BackupFolderListActivity. injectMembers takes one object from
 * each provider, writes the account manager through AccountStateAwareActivity's own injector, then
 * sets presenterProvider and tracker through the static helpers here. The helpers can also be
 * called on their own with instances already at hand.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderListActivity_MembersInjector implements MembersInjector<BackupFolderListActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<PresenterProvider> presenterProvider;

  private final Provider<Tracker> trackerProvider;

  public BackupFolderListActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<PresenterProvider> presenterProvider, Provider<Tracker> trackerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.presenterProvider = presenterProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BackupFolderListActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<PresenterProvider> presenterProvider, Provider<Tracker> trackerProvider) {
    return new BackupFolderListActivity_MembersInjector(accountManagerProvider, presenterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(BackupFolderListActivity instance) {
    // The superclass field is written through its own injector, so the superclass and this
    // activity share one assignment path for the account manager.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    // Each provider is queried only at injection time. Whether it returns a shared or a new object
    // depends on the binding behind it.
    injectPresenterProvider(instance, presenterProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Assigns the field directly, which requires the activity's field to stay visible within this
   * package.
   */
  public static void injectPresenterProvider(BackupFolderListActivity instance,
      PresenterProvider presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  /**
   * Same direct write as above, for the tracker the activity uses in onResume.
   */
  public static void injectTracker(BackupFolderListActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
