/*
 * Builds ConnectedSharesRepository instances for Dagger from four providers: an account manager,
 * an expiry decider, an event bus for altered external shares and a user-info repository. The
 * factory object holds the providers and resolves them only when get() runs. The static create()
 * wraps a set of providers into a factory, while newInstance() takes ready-made dependencies
 * directly. Both paths pass the arguments in the order the repository constructor expects.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps providers rather than values, so each dependency is fetched lazily at the moment a
 * repository is requested.
 */
public final class ConnectedSharesRepository_Factory implements Factory<ConnectedSharesRepository> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  public ConnectedSharesRepository_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.externalShareAlteredEventBusProvider = externalShareAlteredEventBusProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  @Override
  public ConnectedSharesRepository get() {
    // Each call asks every provider afresh and builds a new repository; whether the dependencies
    // are shared between repositories depends on how the providers are scoped.
    return new ConnectedSharesRepository(
        onlineStorageAccountManagerProvider.get(),
        shareExpirityDeciderProvider.get(),
        externalShareAlteredEventBusProvider.get(),
        userInfoRepositoryProvider.get());
  }

  public static ConnectedSharesRepository_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    return new ConnectedSharesRepository_Factory(
        onlineStorageAccountManagerProvider,
        shareExpirityDeciderProvider,
        externalShareAlteredEventBusProvider,
        userInfoRepositoryProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all four dependencies.
   */
  public static ConnectedSharesRepository newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      ShareExpirityDecider shareExpirityDecider,
      ExternalShareAlteredEventBus externalShareAlteredEventBus,
      UserInfoRepository userInfoRepository) {
    return new ConnectedSharesRepository(
        onlineStorageAccountManager,
        shareExpirityDecider,
        externalShareAlteredEventBus,
        userInfoRepository);
  }
}
