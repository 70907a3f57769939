/*
 * Fills RequestPCLJob's eleven injected fields. injectMembers calls each stored provider's get()
 * exactly once and hands the value to a static setter that assigns the matching field directly.
 * This works because the fields are package-private and this class sits in the same package. The
 * static setters can also be called on their own to set a single field, for example with a
 * substitute object.
 */
package com.meltarix.portal.pcl;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RequestPCLJob_MembersInjector implements MembersInjector<RequestPCLJob> {
  private final Provider<Context> contextProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * This holds a Provider of VersionCodeProvider even though the name lacks the extra Provider
   * suffix. Calling get() on it yields the VersionCodeProvider itself.
   */
  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * As with versionCodeProvider, this is a Provider whose get() yields the CocosBucketProvider
   * value.
   */
  private final Provider<CocosBucketProvider> cocosBucketProvider;

  private final Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Only stores the providers. Values are fetched later in injectMembers, so each injection
   * receives whatever the providers return at that time.
   */
  public RequestPCLJob_MembersInjector(Provider<Context> contextProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.cocosBucketProvider = cocosBucketProvider;
    this.pclLocalDisplayFilterManagerProvider = pclLocalDisplayFilterManagerProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * This mirrors the constructor argument for argument. It returns the MembersInjector interface,
   * so callers do not depend on this concrete class.
   */
  public static MembersInjector<RequestPCLJob> create(Provider<Context> contextProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RequestPCLJob_MembersInjector(contextProvider, payMailManagerProvider, preferencesProvider, versionCodeProvider, accountProviderClientProvider, smartInboxViewCounterProvider, crashManagerProvider, cocosBucketProvider, pclLocalDisplayFilterManagerProvider, billingUserInventoryProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(RequestPCLJob instance) {
    // The setters do not depend on each other, so this order only decides the order in which the
    // providers' get() methods are called.
    injectContext(instance, contextProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // Here get() is called on the Provider field, and the resulting VersionCodeProvider value is
    // stored on the job.
    injectVersionCodeProvider(instance, versionCodeProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectSmartInboxViewCounter(instance, smartInboxViewCounterProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    // Here, too, get() unwraps the Provider field before its value is assigned to the job.
    injectCocosBucketProvider(instance, cocosBucketProvider.get());
    injectPclLocalDisplayFilterManager(instance, pclLocalDisplayFilterManagerProvider.get());
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * No setter checks for null. A null passed here is stored as is and surfaces only when the job
   * later uses the field.
   */
  public static void injectContext(RequestPCLJob instance, Context context) {
    instance.context = context;
  }

  public static void injectPayMailManager(RequestPCLJob instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectPreferences(RequestPCLJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectVersionCodeProvider(RequestPCLJob instance,
      VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }

  public static void injectAccountProviderClient(RequestPCLJob instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectSmartInboxViewCounter(RequestPCLJob instance,
      SmartInboxViewCounter smartInboxViewCounter) {
    instance.smartInboxViewCounter = smartInboxViewCounter;
  }

  public static void injectCrashManager(RequestPCLJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectCocosBucketProvider(RequestPCLJob instance,
      CocosBucketProvider cocosBucketProvider) {
    instance.cocosBucketProvider = cocosBucketProvider;
  }

  public static void injectPclLocalDisplayFilterManager(RequestPCLJob instance,
      PclLocalDisplayFilterManager pclLocalDisplayFilterManager) {
    instance.pclLocalDisplayFilterManager = pclLocalDisplayFilterManager;
  }

  public static void injectBillingUserInventory(RequestPCLJob instance,
      BillingUserInventory billingUserInventory) {
    instance.billingUserInventory = billingUserInventory;
  }

  /**
   * This is the last field injectMembers sets. The job passes this client to the downloader when
   * it refreshes the layers.
   */
  public static void injectOkHttpClient(RequestPCLJob instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
