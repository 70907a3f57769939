/*
 * Fills the five dependency fields of a BackupDialog for Dagger. The constructor keeps one
 * Provider per dependency, and injectMembers pulls a value from each and hands it to a matching
 * static setter that writes the field directly. The static setters can also be called on their own
 * to set a single field. create is the static entry point that builds the injector from the same
 * five providers in the same order.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupDialog_MembersInjector implements MembersInjector<BackupDialog> {
  /**
   * Providers are only stored here; no value is requested until injectMembers runs, so building
   * the injector does not create any dependency.
   */
  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<AutoUploadUiStateIconSetter> iconSetterProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public BackupDialog_MembersInjector(
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadUiStateIconSetter> iconSetterProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.iconSetterProvider = iconSetterProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<BackupDialog> create(
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadUiStateIconSetter> iconSetterProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new BackupDialog_MembersInjector(
        autoUploadUiStateProvider,
        transferQueueHelperProvider,
        iconSetterProvider,
        autoUploadManagerProvider,
        accountManagerProvider);
  }

  @Override
  public void injectMembers(BackupDialog instance) {
    // Fields are set in a fixed order, and each provider is queried just before its setter. If a
    // get() call throws, the fields set before it keep their new values and the rest keep whatever
    // they held.
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectIconSetter(instance, iconSetterProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  /**
   * Writes the dialog field directly, so autoUploadUiState and its sibling fields in BackupDialog
   * must stay visible to this package; making one private breaks this class at compile time.
   */
  public static void injectAutoUploadUiState(
      BackupDialog instance, AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }

  public static void injectTransferQueueHelper(
      BackupDialog instance, TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectIconSetter(
      BackupDialog instance, AutoUploadUiStateIconSetter iconSetter) {
    instance.iconSetter = iconSetter;
  }

  public static void injectAutoUploadManager(
      BackupDialog instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectAccountManager(
      BackupDialog instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
