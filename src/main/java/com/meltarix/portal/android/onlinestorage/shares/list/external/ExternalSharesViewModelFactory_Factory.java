/*
 * Builds ExternalSharesViewModelFactory objects for Dagger from six dependencies: the share expiry
 * decider, the account manager, the share-altered event bus, the event bus to Rx converter, the
 * user info repository and the confirmation dialog event bus. get() pulls one value from each held
 * provider and passes them to newInstance, which calls the constructor. create() wraps the
 * providers, and newInstance can be used directly with ready-made objects.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalSharesViewModelFactory_Factory
    implements Factory<ExternalSharesViewModelFactory> {
  /**
   * The six providers are stored in constructor order, and get() reads them in that same order.
   */
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

  private final Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  public ExternalSharesViewModelFactory_Factory(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.externalShareAlteredEventBusProvider = externalShareAlteredEventBusProvider;
    this.eventBusToRxJavaConverterProvider = eventBusToRxJavaConverterProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
  }

  @Override
  public ExternalSharesViewModelFactory get() {
    // Every get() queries all six providers and builds a new factory. Objects shared between view
    // models come only from providers that return the same instance.
    return newInstance(
        shareExpirityDeciderProvider.get(),
        onlineStorageAccountManagerProvider.get(),
        externalShareAlteredEventBusProvider.get(),
        eventBusToRxJavaConverterProvider.get(),
        userInfoRepositoryProvider.get(),
        confirmationDialogEventBusProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor; only the types keep arguments in
   * place, so a swap between two providers of the same type would not be caught.
   */
  public static ExternalSharesViewModelFactory_Factory create(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    return new ExternalSharesViewModelFactory_Factory(
        shareExpirityDeciderProvider,
        onlineStorageAccountManagerProvider,
        externalShareAlteredEventBusProvider,
        eventBusToRxJavaConverterProvider,
        userInfoRepositoryProvider,
        confirmationDialogEventBusProvider);
  }

  /**
   * Parameter order follows the constructor of ExternalSharesViewModelFactory exactly, since the
   * arguments are forwarded positionally.
   */
  public static ExternalSharesViewModelFactory newInstance(
      ShareExpirityDecider shareExpirityDecider,
      OnlineStorageAccountManager onlineStorageAccountManager,
      ExternalShareAlteredEventBus externalShareAlteredEventBus,
      EventBusToRxJavaConverter eventBusToRxJavaConverter,
      UserInfoRepository userInfoRepository,
      ConfirmationDialogEventBus confirmationDialogEventBus) {
    return new ExternalSharesViewModelFactory(
        shareExpirityDecider,
        onlineStorageAccountManager,
        externalShareAlteredEventBus,
        eventBusToRxJavaConverter,
        userInfoRepository,
        confirmationDialogEventBus);
  }
}
