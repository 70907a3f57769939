/*
 * Fills eight dependency fields of a RestUiController from javax.inject Providers. The constructor
 * and create only store the providers. The providers are asked for values only when injectMembers
 * runs, which calls get() on each provider once and writes the results in a fixed order. The
 * static inject methods each write one field by direct assignment, so those RestUiController
 * fields must be visible to this package. Every helper stores its argument as given, with no null
 * check.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.utils.FolderListPersister;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected field, and the fields never change after construction.
 */
public final class RestUiController_MembersInjector implements MembersInjector<RestUiController> {
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<InboxAdDbInserter> inboxAdDbInserterProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<FolderListPersister> folderListPersisterProvider;

  private final Provider<FolderManagementRepo> folderManagementRepoProvider;

  /**
   * Only stores the providers, so no dependency is created or looked up here.
   */
  public RestUiController_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<InboxAdDbInserter> inboxAdDbInserterProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<FolderListPersister> folderListPersisterProvider,
      Provider<FolderManagementRepo> folderManagementRepoProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.inboxAdDbInserterProvider = inboxAdDbInserterProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.folderListPersisterProvider = folderListPersisterProvider;
    this.folderManagementRepoProvider = folderManagementRepoProvider;
  }

  /**
   * This static factory is the same as calling the constructor, and it invokes none of the
   * providers either.
   */
  public static MembersInjector<RestUiController> create(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<InboxAdDbInserter> inboxAdDbInserterProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<FolderListPersister> folderListPersisterProvider,
      Provider<FolderManagementRepo> folderManagementRepoProvider) {
    return new RestUiController_MembersInjector(trackerHelperProvider, mailProviderClientProvider,
        folderProviderClientProvider, inboxAdDbInserterProvider, attachmentProviderClientProvider, mailApplicationProvider,
        folderListPersisterProvider, folderManagementRepoProvider);
  }

  @Override
  public void injectMembers(RestUiController instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectInboxAdDbInserter(instance, inboxAdDbInserterProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectFolderListPersister(instance, folderListPersisterProvider.get());
    injectFolderManagementRepo(instance, folderManagementRepoProvider.get());
  }

  /**
   * Assigns directly to trackerHelper, so an existing value is overwritten on repeated injection.
   */
  public static void injectTrackerHelper(RestUiController instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * Writes mailProviderClient in the same way, and a null argument is stored as is.
   */
  public static void injectMailProviderClient(RestUiController instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(RestUiController instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * Like its siblings, this one writes a single field, inboxAdDbInserter, and leaves the others
   * untouched.
   */
  public static void injectInboxAdDbInserter(RestUiController instance,
      InboxAdDbInserter inboxAdDbInserter) {
    instance.inboxAdDbInserter = inboxAdDbInserter;
  }

  public static void injectAttachmentProviderClient(RestUiController instance,
      AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  /**
   * It sets mailApplication on the given instance and does not touch the other fields.
   */
  public static void injectMailApplication(RestUiController instance,
      MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectFolderListPersister(RestUiController instance,
      FolderListPersister folderListPersister) {
    instance.folderListPersister = folderListPersister;
  }

  /**
   * This is the last field written by injectMembers, so a failure in any earlier provider leaves
   * folderManagementRepo unset.
   */
  public static void injectFolderManagementRepo(RestUiController instance,
      FolderManagementRepo folderManagementRepo) {
    instance.folderManagementRepo = folderManagementRepo;
  }
}
