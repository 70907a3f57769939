/*
 * Fills AccountInfoActivity's injected fields from Dagger providers. The constructor, or create,
 * stores one Provider per dependency. injectMembers then asks each provider for a value and writes
 * it through static per-field methods, starting with the accountManager field inherited from
 * AccountStateAwareActivity. The static methods assign package-visible fields directly, which
 * requires them to sit in the activity's package.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountInfoActivity_MembersInjector implements MembersInjector<AccountInfoActivity> {
  /**
   * Supplies both the inherited accountManager field and onlineStorageAccountManager. get() is
   * called once for each field, so whether the two share an instance depends on the provider's
   * scope.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<UpsellingPerformer> upsellingPerformerProvider;

  private final Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public AccountInfoActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.trackerProvider = trackerProvider;
    this.upsellingPerformerProvider = upsellingPerformerProvider;
    this.quotaNotificationBuilderProvider = quotaNotificationBuilderProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  /**
   * Gives the same result as the constructor; the providers are only stored here and are not
   * queried until injectMembers runs.
   */
  public static MembersInjector<AccountInfoActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new AccountInfoActivity_MembersInjector(accountManagerProvider, trackerProvider, upsellingPerformerProvider, quotaNotificationBuilderProvider, customTabsLauncherProvider);
  }

  @Override
  public void injectMembers(AccountInfoActivity instance) {
    // The superclass field is set first, then this class's own fields; every call here asks its
    // provider again on each injection.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectOnlineStorageAccountManager(instance, accountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectUpsellingPerformer(instance, upsellingPerformerProvider.get());
    injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
  }

  /**
   * Each static inject method assigns exactly one field and does nothing else, so the fields can
   * also be set individually.
   */
  public static void injectOnlineStorageAccountManager(AccountInfoActivity instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTracker(AccountInfoActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectUpsellingPerformer(AccountInfoActivity instance,
      UpsellingPerformer upsellingPerformer) {
    instance.upsellingPerformer = upsellingPerformer;
  }

  public static void injectQuotaNotificationBuilder(AccountInfoActivity instance,
      QuotaNotificationBuilder quotaNotificationBuilder) {
    instance.quotaNotificationBuilder = quotaNotificationBuilder;
  }

  public static void injectCustomTabsLauncher(AccountInfoActivity instance,
      CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }
}
