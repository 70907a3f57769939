package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger members injector that fills nine fields of a constructed RatingDialogJob. The constructor
 * and the static create() take the nine providers in one fixed order and only store them.
 * injectMembers later fetches one value from each provider in that same order and writes it
 * through the matching static setter, so every field is set by the time it returns unless a
 * provider throws part way through.
 */
public final class RatingDialogJob_MembersInjector implements MembersInjector<RatingDialogJob> {
  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<CocosBucketProvider> cocosBucketProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The argument order is fixed and repeated in create(); mismatched providers fail to compile
   * because each Provider carries a distinct type argument.
   */
  public RatingDialogJob_MembersInjector(Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider, Provider<AppStats> appStatsProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CrashManager> crashManagerProvider, Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.appStatsProvider = appStatsProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.cocosBucketProvider = cocosBucketProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<RatingDialogJob> create(
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider, Provider<AppStats> appStatsProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CrashManager> crashManagerProvider, Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Forwards the providers in the same order as the constructor's parameters.
    return new RatingDialogJob_MembersInjector(payMailManagerProvider, preferencesProvider, versionCodeProvider, appStatsProvider, accountProviderClientProvider, crashManagerProvider, cocosBucketProvider, billingUserInventoryProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(RatingDialogJob instance) {
    // Each provider's get() runs once per injection, so an unscoped provider gives each job its
    // own instance and a scoped one shares it.
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectVersionCodeProvider(instance, versionCodeProvider.get());
    injectAppStats(instance, appStatsProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectCocosBucketProvider(instance, cocosBucketProvider.get());
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
    // The HTTP client is set last; if any earlier get() throws, this field and the other remaining
    // ones stay as they were.
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * Static setters let a caller inject one field with a chosen instance and skip the providers;
   * each is a plain assignment with no null check.
   */
  public static void injectPayMailManager(RatingDialogJob instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  /**
   * Writes directly to the job's preferences field, which therefore cannot be private.
   */
  public static void injectPreferences(RatingDialogJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * versionCodeProvider here is the VersionCodeProvider dependency itself, not a Dagger Provider,
   * unlike the injector field of the same name.
   */
  public static void injectVersionCodeProvider(RatingDialogJob instance,
      VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }

  public static void injectAppStats(RatingDialogJob instance, AppStats appStats) {
    instance.appStats = appStats;
  }

  public static void injectAccountProviderClient(RatingDialogJob instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectCrashManager(RatingDialogJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * Likewise, cocosBucketProvider is a CocosBucketProvider value, distinct from the injector's
   * Provider field with the same name.
   */
  public static void injectCocosBucketProvider(RatingDialogJob instance,
      CocosBucketProvider cocosBucketProvider) {
    instance.cocosBucketProvider = cocosBucketProvider;
  }

  public static void injectBillingUserInventory(RatingDialogJob instance,
      BillingUserInventory billingUserInventory) {
    // Replaces any billing inventory the job already held.
    instance.billingUserInventory = billingUserInventory;
  }

  /**
   * Assigns the OkHttpClient instance as given, without copying or configuring it.
   */
  public static void injectOkHttpClient(RatingDialogJob instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
