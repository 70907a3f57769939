/*
 * Fills the onlineStorageAccountManager field of a DeleteAccountConfirmationFragment.
 * injectMembers asks the stored provider for a manager each time it runs and writes it through the
 * static injectOnlineStorageAccountManager method.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteAccountConfirmationFragment_MembersInjector
    implements MembersInjector<DeleteAccountConfirmationFragment> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public DeleteAccountConfirmationFragment_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<DeleteAccountConfirmationFragment> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new DeleteAccountConfirmationFragment_MembersInjector(onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(DeleteAccountConfirmationFragment instance) {
    // The manager is fetched at injection time. The fragment's delete handler needs this field set
    // before the dialog's positive button is pressed.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(
      DeleteAccountConfirmationFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    // A direct write, which requires the @Inject field in the fragment to stay non-private.
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
