/*
 * Injects five dependencies into an UploadQueueFragment: the transfer queue helper, account
 * manager, auto-upload manager, upselling performer and tracker. The providers are kept from
 * construction. Each injectMembers call asks every provider for a value and hands it to the
 * matching static setter, which writes the fragment's field directly. The static setters can also
 * be called alone to set one field without a provider.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadQueueFragment_MembersInjector
    implements MembersInjector<UploadQueueFragment> {
  /**
   * Providers are held instead of values, so each injectMembers call gets the values of that
   * moment. Whether those are new or shared objects depends on how each provider is bound.
   */
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<UpsellingPerformer> upsellingPerformerProvider;

  private final Provider<Tracker> trackerProvider;

  public UploadQueueFragment_MembersInjector(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<Tracker> trackerProvider) {
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.upsellingPerformerProvider = upsellingPerformerProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Only forwards to the constructor; the argument order must match it.
   */
  public static MembersInjector<UploadQueueFragment> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<Tracker> trackerProvider) {
    return new UploadQueueFragment_MembersInjector(transferQueueHelperProvider, accountManagerProvider, autoUploadManagerProvider, upsellingPerformerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(UploadQueueFragment instance) {
    // Fields are set in the order the providers were given, and each get() is called once per
    // injection.
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectUpsellingPerformer(instance, upsellingPerformerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Assigns straight to the field, so the field must be visible to this package.
   */
  public static void injectTransferQueueHelper(UploadQueueFragment instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectAccountManager(UploadQueueFragment instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAutoUploadManager(UploadQueueFragment instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectUpsellingPerformer(UploadQueueFragment instance,
      UpsellingPerformer upsellingPerformer) {
    instance.upsellingPerformer = upsellingPerformer;
  }

  /**
   * Last of the setters; like the others it does no null check, so a null tracker is stored as is.
   */
  public static void injectTracker(UploadQueueFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
