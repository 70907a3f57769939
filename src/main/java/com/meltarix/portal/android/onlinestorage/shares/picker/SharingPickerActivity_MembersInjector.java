/*
 * Injects the account manager into a SharingPickerActivity. No field is declared here to set, so
 * the only work is passing the provider's value to the setter kept by
 * AccountStateAwareActivity_MembersInjector.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharingPickerActivity_MembersInjector implements MembersInjector<SharingPickerActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public SharingPickerActivity_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<SharingPickerActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new SharingPickerActivity_MembersInjector(accountManagerProvider);
  }

  /**
   * The provider is read on each call, so an activity that is injected again receives whatever
   * value the provider returns at that time.
   */
  @Override
  public void injectMembers(SharingPickerActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
