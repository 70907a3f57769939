/*
 * Builds MailSyncer objects from sixteen injection providers. create wraps the providers in a
 * factory. Each get call asks every provider for a value, in the order of MailSyncer's constructor
 * parameters, and builds a new MailSyncer, so the factory itself caches nothing. newInstance
 * builds one directly from values that are already resolved.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MailSyncer_Factory implements Factory<MailSyncer> {
  /**
   * Its value is kept by MailSyncer for outbox lookups and is also passed to every sync that
   * MailSyncer builds.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  /**
   * Passed on to the base, draft and outbox syncs that MailSyncer builds.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  /**
   * Supplies the handler that MailSyncer gives to both the base sync and the draft sync.
   */
  private final Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider;

  private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

  private final Provider<UimInboxAdLoader> uimInboxAdLoaderProvider;

  /**
   * Feeds only the draft sync that MailSyncer builds.
   */
  private final Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider;

  private final Provider<SearchRequestExecutor> searchRequestExecutorProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Like the crash manager and quota repo providers, this feeds only the draft sync.
   */
  private final Provider<DraftRepo> draftRepoProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<MessageNotificationManager> messageNotificationManagerProvider;

  /**
   * Supplies the map that MailSyncer merges into its table last, where its entries overwrite any
   * built entry with the same key.
   */
  private final Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider;

  private final Provider<MailQuotaRepo> mailQuotaRepoProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves no dependency.
   */
  public MailSyncer_Factory(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<UimInboxAdLoader> uimInboxAdLoaderProvider,
      Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<MessageNotificationManager> messageNotificationManagerProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider,
      Provider<CommandFactory> commandFactoryProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailSyncExceptionHandlerProvider = mailSyncExceptionHandlerProvider;
    this.inboxAdDeleterProvider = inboxAdDeleterProvider;
    this.uimInboxAdLoaderProvider = uimInboxAdLoaderProvider;
    this.draftOperationEnqueuerProvider = draftOperationEnqueuerProvider;
    this.searchRequestExecutorProvider = searchRequestExecutorProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.messageNotificationManagerProvider = messageNotificationManagerProvider;
    this.virtualFolderSyncsProvider = virtualFolderSyncsProvider;
    this.mailQuotaRepoProvider = mailQuotaRepoProvider;
    this.commandFactoryProvider = commandFactoryProvider;
  }

  @Override
  public MailSyncer get() {
    return new MailSyncer(
        folderProviderClientProvider.get(),
        mailProviderClientProvider.get(),
        applicationContextProvider.get(),
        trackerHelperProvider.get(),
        mailSyncExceptionHandlerProvider.get(),
        inboxAdDeleterProvider.get(),
        uimInboxAdLoaderProvider.get(),
        draftOperationEnqueuerProvider.get(),
        searchRequestExecutorProvider.get(),
        featureManagerProvider.get(),
        draftRepoProvider.get(),
        crashManagerProvider.get(),
        messageNotificationManagerProvider.get(),
        virtualFolderSyncsProvider.get(),
        mailQuotaRepoProvider.get(),
        commandFactoryProvider.get());
  }

  /**
   * Does the same as the constructor, offered as a static entry point.
   */
  public static MailSyncer_Factory create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<UimInboxAdLoader> uimInboxAdLoaderProvider,
      Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<MessageNotificationManager> messageNotificationManagerProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider,
      Provider<CommandFactory> commandFactoryProvider) {
    return new MailSyncer_Factory(
        folderProviderClientProvider,
        mailProviderClientProvider,
        applicationContextProvider,
        trackerHelperProvider,
        mailSyncExceptionHandlerProvider,
        inboxAdDeleterProvider,
        uimInboxAdLoaderProvider,
        draftOperationEnqueuerProvider,
        searchRequestExecutorProvider,
        featureManagerProvider,
        draftRepoProvider,
        crashManagerProvider,
        messageNotificationManagerProvider,
        virtualFolderSyncsProvider,
        mailQuotaRepoProvider,
        commandFactoryProvider);
  }

  /**
   * Bypasses providers entirely. The exception handler arrives typed as Object and is cast back to
   * MailSyncExceptionHandler, so passing any other type throws ClassCastException at this call.
   */
  public static MailSyncer newInstance(
      FolderProviderClient folderProviderClient,
      MailProviderClient mailProviderClient,
      Context applicationContext,
      Tracker trackerHelper,
      Object mailSyncExceptionHandler,
      InboxAdDeleter inboxAdDeleter,
      UimInboxAdLoader uimInboxAdLoader,
      DraftOperationEnqueuer draftOperationEnqueuer,
      SearchRequestExecutor searchRequestExecutor,
      FeatureManager featureManager,
      DraftRepo draftRepo,
      CrashManager crashManager,
      MessageNotificationManager messageNotificationManager,
      Map<String, BaseVirtualFolderSync> virtualFolderSyncs,
      MailQuotaRepo mailQuotaRepo,
      CommandFactory commandFactory) {
    return new MailSyncer(
        folderProviderClient, 
        mailProviderClient, 
        applicationContext, 
        trackerHelper, 
        (MailSyncExceptionHandler) mailSyncExceptionHandler, 
        inboxAdDeleter, 
        uimInboxAdLoader, 
        draftOperationEnqueuer, 
        searchRequestExecutor, 
        featureManager, 
        draftRepo, 
        crashManager, 
        messageNotificationManager, 
        virtualFolderSyncs, 
        mailQuotaRepo, 
        commandFactory);
  }
}
