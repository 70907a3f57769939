/*
 * Fills ten fields of an UploadItem that already exists, with values drawn from ten providers.
 * create bundles the providers, and injectMembers reads each provider once and hands its value to
 * a static setter that writes one field of the item directly. Because the setters assign
 * package-visible fields, this class lives in the same package as UploadItem. The item gets its
 * Android Context, its upload repository, its quota and queue helpers, its account and auto-upload
 * managers and its tracking helpers this way rather than through its constructor.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadItem_MembersInjector implements MembersInjector<UploadItem> {
  /**
   * Every provider field is resolved lazily in injectMembers, so a provider that is not ready yet
   * does no harm until an item is actually injected.
   */
  private final Provider<EventBusNotifications> eventBusNotificationsProvider;

  private final Provider<QuotaHelper> quotaHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<FileImportHelper> fileImportHelperProvider;

  /**
   * The Context comes from the graph like any other value; which Context it is, application or
   * other, is decided by the binding, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  /**
   * Supplies an OnlineStorageAccountManager, which is stored in the item's field named
   * accountManager.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<BackupTrackingHelper> backupTrackingHelperProvider;

  /**
   * The ten parameters are matched to fields by position. Swapping two providers of the same type
   * would compile but fill the wrong field.
   */
  public UploadItem_MembersInjector(Provider<EventBusNotifications> eventBusNotificationsProvider, Provider<QuotaHelper> quotaHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<ResourceHelper> resourceHelperProvider, Provider<FileImportHelper> fileImportHelperProvider, Provider<Context> contextProvider, Provider<UploadRepository> uploadRepositoryProvider, Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<BackupTrackingHelper> backupTrackingHelperProvider) {
    this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    this.quotaHelperProvider = quotaHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.fileImportHelperProvider = fileImportHelperProvider;
    this.contextProvider = contextProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.backupTrackingHelperProvider = backupTrackingHelperProvider;
  }

  public static MembersInjector<UploadItem> create(Provider<EventBusNotifications> eventBusNotificationsProvider, Provider<QuotaHelper> quotaHelperProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<ResourceHelper> resourceHelperProvider, Provider<FileImportHelper> fileImportHelperProvider, Provider<Context> contextProvider, Provider<UploadRepository> uploadRepositoryProvider, Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<BackupTrackingHelper> backupTrackingHelperProvider) {
    return new UploadItem_MembersInjector(eventBusNotificationsProvider, quotaHelperProvider, autoUploadManagerProvider, transferQueueHelperProvider, resourceHelperProvider, fileImportHelperProvider, contextProvider, uploadRepositoryProvider, accountManagerProvider, backupTrackingHelperProvider);
  }

  @Override
  public void injectMembers(UploadItem instance) {
    // Order of injection follows the declaration order above. If one get() throws, the fields set
    // before it stay set and the later ones stay at their previous values.
    injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    injectQuotaHelper(instance, quotaHelperProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
    injectFileImportHelper(instance, fileImportHelperProvider.get());
    // Assigned like the other fields. If the provider returns null, the item simply keeps a null
    // context.
    injectContext(instance, contextProvider.get());
    injectUploadRepository(instance, uploadRepositoryProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectBackupTrackingHelper(instance, backupTrackingHelperProvider.get());
  }

  public static void injectEventBusNotifications(UploadItem instance,
      EventBusNotifications eventBusNotifications) {
    instance.eventBusNotifications = eventBusNotifications;
  }

  public static void injectQuotaHelper(UploadItem instance,
      QuotaHelper quotaHelper) {
    instance.quotaHelper = quotaHelper;
  }

  public static void injectAutoUploadManager(UploadItem instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectTransferQueueHelper(UploadItem instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectResourceHelper(UploadItem instance,
      ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  public static void injectFileImportHelper(UploadItem instance,
      FileImportHelper fileImportHelper) {
    instance.fileImportHelper = fileImportHelper;
  }

  /**
   * Unlike the other setters this one is on a single line, but it behaves the same: one direct
   * field write and nothing else.
   */
  public static void injectContext(UploadItem instance, Context context) {
    instance.context = context;
  }

  public static void injectUploadRepository(UploadItem instance,
      UploadRepository uploadRepository) {
    instance.uploadRepository = uploadRepository;
  }

  public static void injectAccountManager(UploadItem instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectBackupTrackingHelper(UploadItem instance,
      BackupTrackingHelper backupTrackingHelper) {
    // The last field set by injectMembers, so code in UploadItem that reads it is only safe after
    // a full injectMembers call.
    instance.backupTrackingHelper = backupTrackingHelper;
  }
}
