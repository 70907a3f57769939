/*
 * Fills the four injected fields of an ExternalSharesFragment: the view model factory, the
 * exception helper, the account manager and the host API. injectMembers pulls one value from each
 * held provider and stores it through the matching static injectX method. The static methods can
 * also be called one by one to set a single field.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalSharesFragment_MembersInjector
    implements MembersInjector<ExternalSharesFragment> {
  /**
   * Each provider is queried once per injectMembers call. Whether the same object comes back each
   * time depends on the provider's own binding.
   */
  private final Provider<ExternalSharesViewModelFactory> externalSharesViewModelFactoryProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  public ExternalSharesFragment_MembersInjector(
      Provider<ExternalSharesViewModelFactory> externalSharesViewModelFactoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider) {
    this.externalSharesViewModelFactoryProvider = externalSharesViewModelFactoryProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<ExternalSharesFragment> create(
      Provider<ExternalSharesViewModelFactory> externalSharesViewModelFactoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider) {
    return new ExternalSharesFragment_MembersInjector(
        externalSharesViewModelFactoryProvider,
        exceptionHelperProvider,
        onlineStorageAccountManagerProvider,
        hostApiProvider);
  }

  /**
   * Fields are set in a fixed order: view model factory, exception helper, account manager, host
   * API. A provider that throws leaves the fields after it unset.
   */
  @Override
  public void injectMembers(ExternalSharesFragment instance) {
    injectExternalSharesViewModelFactory(
        instance, externalSharesViewModelFactoryProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  /**
   * This and the three injectors below write package-private fields of ExternalSharesFragment
   * directly, so those fields must stay non-private in this package.
   */
  public static void injectExternalSharesViewModelFactory(
      ExternalSharesFragment instance, ExternalSharesViewModelFactory externalSharesViewModelFactory) {
    instance.externalSharesViewModelFactory = externalSharesViewModelFactory;
  }

  public static void injectExceptionHelper(
      ExternalSharesFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectOnlineStorageAccountManager(
      ExternalSharesFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectHostApi(ExternalSharesFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
