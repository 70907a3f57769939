/*
 * Builds DownloadUrlRepository instances, holding one Provider for each constructor dependency and
 * resolving them each time get is called. get creates a new repository on every call, so the
 * @Singleton scope on the class is not enforced by this type itself.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadUrlRepository_Factory implements Factory<DownloadUrlRepository> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

  /**
   * Supplies the ExternalShareContextProvider that the repository keeps as its share-context
   * lookup.
   */
  private final Provider<ExternalShareContextProvider> externalShareContextLookupProvider;

  public DownloadUrlRepository_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<ExternalShareContextProvider> externalShareContextLookupProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.externalShareContextLookupProvider = externalShareContextLookupProvider;
  }

  /**
   * Calls each provider's get once and passes the three results, in constructor order, to
   * newInstance.
   */
  @Override
  public DownloadUrlRepository get() {
    return newInstance(
        onlineStorageAccountManagerProvider.get(),
        externalShareNetworkRequestProvider.get(),
        externalShareContextLookupProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers. Nothing is resolved until get is
   * called.
   */
  public static DownloadUrlRepository_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<ExternalShareContextProvider> externalShareContextLookupProvider) {
    return new DownloadUrlRepository_Factory(
        onlineStorageAccountManagerProvider,
        externalShareNetworkRequestProvider,
        externalShareContextLookupProvider);
  }

  /**
   * Works because the repository constructor is package-private and this class shares its package.
   * Changing the constructor's parameters or their order requires matching changes here.
   */
  public static DownloadUrlRepository newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      ExternalShareNetworkRequest externalShareNetworkRequest,
      ExternalShareContextProvider externalShareContextLookup) {
    return new DownloadUrlRepository(
        onlineStorageAccountManager, externalShareNetworkRequest, externalShareContextLookup);
  }
}
