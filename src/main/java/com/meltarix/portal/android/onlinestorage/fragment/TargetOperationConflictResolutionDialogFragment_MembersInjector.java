/*
 * Fills the one injected field of the conflict-resolution dialog fragment with an
 * OnlineStorageAccountManager. create wraps a Provider. Each injectMembers call takes a value from
 * that provider and passes it to the static setter. The setter writes the fragment's
 * package-visible field directly, so the fragment and this injector must stay in the same package.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TargetOperationConflictResolutionDialogFragment_MembersInjector
    implements MembersInjector<TargetOperationConflictResolutionDialogFragment> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public TargetOperationConflictResolutionDialogFragment_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<TargetOperationConflictResolutionDialogFragment> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new TargetOperationConflictResolutionDialogFragment_MembersInjector(onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(TargetOperationConflictResolutionDialogFragment instance) {
    // The provider is queried on every call, so whether instances share a manager depends only on
    // how the provider is bound.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(
      TargetOperationConflictResolutionDialogFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
