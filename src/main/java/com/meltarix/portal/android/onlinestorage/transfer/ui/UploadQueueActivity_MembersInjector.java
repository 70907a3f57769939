/*
 * Fills the injectable fields of an UploadQueueActivity from two providers. Each injectMembers
 * call takes one value from each provider and assigns it. The account manager is set through the
 * static helper of the AccountStateAwareActivity injector, and the host API through injectHostApi
 * here.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadQueueActivity_MembersInjector
    implements MembersInjector<UploadQueueActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  public UploadQueueActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<HostApi> hostApiProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<UploadQueueActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<HostApi> hostApiProvider) {
    return new UploadQueueActivity_MembersInjector(accountManagerProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(UploadQueueActivity instance) {
    // The account manager field is set through AccountStateAwareActivity's injector rather than by
    // a setter in this class.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  /**
   * Static, so the host API can be assigned directly without holding any providers.
   */
  public static void injectHostApi(UploadQueueActivity instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
