/*
 * Fills the Dagger-injected fields of a SendMailRestCommand from fourteen javax.inject Providers,
 * which are stored when the injector is built. injectMembers pulls a value from each Provider and
 * hands it to a matching static setter that writes the field. The static create factory and the
 * constructor take the providers in the same order. The setters can also be called on their own to
 * set a single field. Nothing is cached here, so whether each get() returns a shared or a new
 * object depends only on how that provider was bound.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one instance can inject any number of commands, and
 * each call to injectMembers asks every provider again.
 */
public final class SendMailRestCommand_MembersInjector implements MembersInjector<SendMailRestCommand> {
  /**
   * Each field keeps the provider for one dependency, and its name matches the constructor and
   * create parameters. The setter it feeds is named after the target field rather than the type,
   * e.g. trackerHelperProvider feeds injectTrackerHelper.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> communicatorProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<DraftRepo> draftRepoProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<MailAppMonProxy> appMonProxyProvider;

  /**
   * Each argument is stored as given with no null check, so a null provider only fails later, when
   * injectMembers calls get() on it.
   */
  public SendMailRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<MailAppMonProxy> appMonProxyProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.communicatorProvider = communicatorProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.mailErrorsNotificationWrapperProvider = mailErrorsNotificationWrapperProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.appMonProxyProvider = appMonProxyProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it wraps the constructor and
   * returns the result typed as the MembersInjector interface.
   */
  public static MembersInjector<SendMailRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<MailAppMonProxy> appMonProxyProvider) {
    return new SendMailRestCommand_MembersInjector(folderProviderClientProvider, mailProviderClientProvider, communicatorProvider, attachmentProviderClientProvider, applicationContextProvider, trackerHelperProvider, payMailManagerProvider, mailErrorsNotificationWrapperProvider, mailSentEventDispatcherProvider, crashManagerProvider, featureManagerProvider, draftRepoProvider, attachmentHelperProvider, appMonProxyProvider);
  }

  @Override
  public void injectMembers(SendMailRestCommand instance) {
    // Assigns all fourteen fields in a fixed order, from folderProviderClient down to appMonProxy.
    // Each get() is called once per injection, so a get() that throws leaves the fields after it
    // unset while those before it stay assigned.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectCommunicatorProvider(instance, communicatorProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectMailErrorsNotificationWrapper(instance, mailErrorsNotificationWrapperProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectDraftRepo(instance, draftRepoProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectAppMonProxy(instance, appMonProxyProvider.get());
  }

  /**
   * Each static setter writes one field of the command directly, with no check on the value, so it
   * can set a single dependency without the other thirteen providers.
   */
  public static void injectFolderProviderClient(SendMailRestCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(SendMailRestCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectCommunicatorProvider(SendMailRestCommand instance,
      MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  public static void injectAttachmentProviderClient(SendMailRestCommand instance,
      AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectApplicationContext(SendMailRestCommand instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  /**
   * The Tracker goes into a field named trackerHelper; the setter's name follows that field, not
   * the type.
   */
  public static void injectTrackerHelper(SendMailRestCommand instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPayMailManager(SendMailRestCommand instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectMailErrorsNotificationWrapper(SendMailRestCommand instance,
      MailErrorsNotificationWrapper mailErrorsNotificationWrapper) {
    instance.mailErrorsNotificationWrapper = mailErrorsNotificationWrapper;
  }

  public static void injectMailSentEventDispatcher(SendMailRestCommand instance,
      MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }

  public static void injectCrashManager(SendMailRestCommand instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectFeatureManager(SendMailRestCommand instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  /**
   * Sets the draft repository the command works with; like the other setters it overwrites any
   * value already in the field.
   */
  public static void injectDraftRepo(SendMailRestCommand instance, DraftRepo draftRepo) {
    instance.draftRepo = draftRepo;
  }

  public static void injectAttachmentHelper(SendMailRestCommand instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  /**
   * Last in the injectMembers order, so appMonProxy is the final field set on each pass.
   */
  public static void injectAppMonProxy(SendMailRestCommand instance, MailAppMonProxy appMonProxy) {
    instance.appMonProxy = appMonProxy;
  }
}
