/*
 * Dagger factory for FaqCommandProvider. It stores one provider per constructor argument, and
 * get() resolves all four and calls the constructor. create builds the factory itself, while
 * newInstance takes values already resolved and calls the constructor directly, with no providers
 * involved.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqCommandProvider_Factory implements Factory<FaqCommandProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<PackageInformation> packageInformationProvider;

  private final Provider<FaqConfig> faqConfigProvider;

  public FaqCommandProvider_Factory(
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PackageInformation> packageInformationProvider,
      Provider<FaqConfig> faqConfigProvider) {
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.packageInformationProvider = packageInformationProvider;
    this.faqConfigProvider = faqConfigProvider;
  }

  @Override
  public FaqCommandProvider get() {
    // Arguments are resolved left to right, matching the constructor's parameter order. If one
    // provider throws, the ones after it are not called and no instance is made.
    return new FaqCommandProvider(
        contextProvider.get(), 
        onlineStorageAccountManagerProvider.get(), 
        packageInformationProvider.get(), 
        faqConfigProvider.get());
  }

  public static FaqCommandProvider_Factory create(
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PackageInformation> packageInformationProvider,
      Provider<FaqConfig> faqConfigProvider) {
    return new FaqCommandProvider_Factory(
        contextProvider,
        onlineStorageAccountManagerProvider,
        packageInformationProvider,
        faqConfigProvider);
  }

  public static FaqCommandProvider newInstance(
      Context context,
      OnlineStorageAccountManager onlineStorageAccountManager,
      PackageInformation packageInformation,
      FaqConfig faqConfig) {
    return new FaqCommandProvider(
        context,
        onlineStorageAccountManager,
        packageInformation,
        faqConfig);
  }
}
