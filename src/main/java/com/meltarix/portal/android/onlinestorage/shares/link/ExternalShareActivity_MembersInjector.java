/*
 * Fills the four dependency fields of an ExternalShareActivity from javax.inject Providers
 * captured when the injector is built. injectMembers asks each provider for a value and passes it
 * to a static setter that writes straight into the activity's field, so those fields cannot be
 * private and a rename must be mirrored here.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalShareActivity_MembersInjector implements MembersInjector<ExternalShareActivity> {
  private final Provider<HostApi> hostApiProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  public ExternalShareActivity_MembersInjector(Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    this.hostApiProvider = hostApiProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.shareUrlConstructorProvider = shareUrlConstructorProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  public static MembersInjector<ExternalShareActivity> create(
      Provider<HostApi> hostApiProvider, Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    // create only wraps the four providers; no provider is queried until injectMembers runs.
    return new ExternalShareActivity_MembersInjector(hostApiProvider, accountManagerProvider, shareUrlConstructorProvider, userInfoRepositoryProvider);
  }

  @Override
  public void injectMembers(ExternalShareActivity instance) {
    // Providers are read in this fixed order, one get() each per call; if one throws, the fields
    // set before it keep their new values and the later fields stay as they were.
    injectHostApi(instance, hostApiProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectShareUrlConstructor(instance, shareUrlConstructorProvider.get());
    injectUserInfoRepository(instance, userInfoRepositoryProvider.get());
  }

  /**
   * The static setters can be called alone to place one dependency without building the injector;
   * each is a plain field write with no null check, so passing null leaves the field null.
   */
  public static void injectHostApi(ExternalShareActivity instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectAccountManager(ExternalShareActivity instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectShareUrlConstructor(ExternalShareActivity instance,
      ShareUrlConstructor shareUrlConstructor) {
    instance.shareUrlConstructor = shareUrlConstructor;
  }

  public static void injectUserInfoRepository(ExternalShareActivity instance,
      UserInfoRepository userInfoRepository) {
    instance.userInfoRepository = userInfoRepository;
  }
}
