/*
 * Dagger members injector for BaseFileListActivity. injectMembers first sets the inherited
 * accountManager field through AccountStateAwareActivity's injector, then sets the loginHelper
 * field, each from its own provider.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFileListActivity_MembersInjector implements MembersInjector<BaseFileListActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<LoginHelper> loginHelperProvider;

  public BaseFileListActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<LoginHelper> loginHelperProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
  }

  public static MembersInjector<BaseFileListActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<LoginHelper> loginHelperProvider) {
    return new BaseFileListActivity_MembersInjector(accountManagerProvider, loginHelperProvider);
  }

  @Override
  public void injectMembers(BaseFileListActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectLoginHelper(instance, loginHelperProvider.get());
  }

  /**
   * Assigns the package-visible loginHelper field, which BaseFileListActivity.onCreate uses right
   * after its inject call.
   */
  public static void injectLoginHelper(BaseFileListActivity instance, LoginHelper loginHelper) {
    instance.loginHelper = loginHelper;
  }
}
