/*
 * Dagger members injector for GeneralPreferencesActivity. Its only dependency is the account
 * manager, which is resolved from the stored provider only when injectMembers runs.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralPreferencesActivity_MembersInjector implements MembersInjector<GeneralPreferencesActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public GeneralPreferencesActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<GeneralPreferencesActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new GeneralPreferencesActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(GeneralPreferencesActivity instance) {
    // The field is set through the static helper of AccountStateAwareActivity_MembersInjector, so
    // the accountManager assignment is kept with that injector and shared, not repeated here.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
