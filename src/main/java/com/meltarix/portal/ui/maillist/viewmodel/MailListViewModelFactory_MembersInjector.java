/*
 * Fills the injected fields of a MailListViewModelFactory from dependency providers. It holds one
 * javax.inject Provider per field, handed in through the constructor or the static create method.
 * injectMembers asks each provider for a value and passes it to the matching static inject method,
 * which writes straight into the factory's package-private field. The factory's own constructor
 * starts this through the application component, so every field is set before the factory's create
 * can use it. The throttle scheduler is not touched here; the factory sets it itself after
 * injection.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps no state apart from the providers, so one instance can inject any number of factories, and
 * each factory gets whatever the providers return at that moment.
 */
public final class MailListViewModelFactory_MembersInjector implements MembersInjector<MailListViewModelFactory> {
  /**
   * Each provider is queried once per injectMembers call; whether repeated calls return one shared
   * object or a new one depends on how the type is bound, not on this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailListProcessor> mailListProcessorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<UserActionPerformer> userActionPerformerProvider;

  private final Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

  private final Provider<MailModuleTracker> trackerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private final Provider<InboxAdTrackerHelper> inboxAdTrackerHelperProvider;

  private final Provider<DraftRepo> draftRepoProvider;

  /**
   * Despite its name, this holds a Provider and not the action provider itself; its value is read
   * with get like the others.
   */
  private final Provider<MailListActionProvider> mailListActionProvider;

  private final Provider<DeleteNotUndoableSwipesPreferences> deleteNotUndoableSwipesPreferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Stores the nineteen providers in field order. No argument is checked, so a null provider only
   * fails later, when injectMembers calls get on it.
   */
  public MailListViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailListProcessor> mailListProcessorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<UserActionPerformer> userActionPerformerProvider,
      Provider<EndlessScrollDecider> endlessScrollDeciderProvider,
      Provider<MailModuleTracker> trackerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailSyncer> mailSyncerProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<InboxAdTrackerHelper> inboxAdTrackerHelperProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<MailListActionProvider> mailListActionProvider,
      Provider<DeleteNotUndoableSwipesPreferences> deleteNotUndoableSwipesPreferencesProvider,
      Provider<CrashManager> crashManagerProvider) {
    // Plain assignments: nothing is read from any provider until injectMembers runs, so creating
    // the injector builds none of the bound objects.
    this.contextProvider = contextProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailListProcessorProvider = mailListProcessorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.userActionPerformerProvider = userActionPerformerProvider;
    this.endlessScrollDeciderProvider = endlessScrollDeciderProvider;
    this.trackerProvider = trackerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.inboxAdTrackerHelperProvider = inboxAdTrackerHelperProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.mailListActionProvider = mailListActionProvider;
    this.deleteNotUndoableSwipesPreferencesProvider = deleteNotUndoableSwipesPreferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  /**
   * Static entry point that returns the injector under its interface type, passing all nineteen
   * providers to the constructor in the same order.
   */
  public static MembersInjector<MailListViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailListProcessor> mailListProcessorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<UserActionPerformer> userActionPerformerProvider,
      Provider<EndlessScrollDecider> endlessScrollDeciderProvider,
      Provider<MailModuleTracker> trackerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailSyncer> mailSyncerProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<InboxAdTrackerHelper> inboxAdTrackerHelperProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<MailListActionProvider> mailListActionProvider,
      Provider<DeleteNotUndoableSwipesPreferences> deleteNotUndoableSwipesPreferencesProvider,
      Provider<CrashManager> crashManagerProvider) {
    // A new injector on every call; nothing is cached here.
    return new MailListViewModelFactory_MembersInjector(contextProvider, folderProviderClientProvider, mailListProcessorProvider, mailProviderClientProvider, preferencesProvider, userActionPerformerProvider, endlessScrollDeciderProvider, trackerProvider, rxCommandExecutorProvider, mailSyncerProvider, messageDispatcherProvider, mailSentEventDispatcherProvider, folderHelperWrapperProvider, googleInboxAdLoaderProvider, inboxAdTrackerHelperProvider, draftRepoProvider, mailListActionProvider, deleteNotUndoableSwipesPreferencesProvider, crashManagerProvider);
  }

  /**
   * Walks the fields in declaration order, reading one provider and assigning one field per step.
   * If a get call throws, the method stops there. Fields already assigned keep their values, the
   * rest stay null, and the exception reaches whoever asked for injection, here the factory's
   * constructor.
   */
  @Override
  public void injectMembers(MailListViewModelFactory instance) {
    // With a null instance, the context provider is still queried first, and then this first
    // assignment throws a NullPointerException.
    injectContext(instance, contextProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailListProcessor(instance, mailListProcessorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectUserActionPerformer(instance, userActionPerformerProvider.get());
    injectEndlessScrollDecider(instance, endlessScrollDeciderProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMailSyncer(instance, mailSyncerProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    injectInboxAdTrackerHelper(instance, inboxAdTrackerHelperProvider.get());
    injectDraftRepo(instance, draftRepoProvider.get());
    // The only step whose provider field lacks the Provider suffix; it still passes the provider's
    // value, not the provider.
    injectMailListActionProvider(instance, mailListActionProvider.get());
    injectDeleteNotUndoableSwipesPreferences(instance, deleteNotUndoableSwipesPreferencesProvider.get());
    // Last step. Once it returns, every injected field of the factory has been assigned, although
    // a provider that returned null has had that null stored as is.
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Public and static, so a caller can set just this one field without a full injectMembers pass.
   * Like every inject method here, it overwrites the earlier value without any check, null
   * included.
   */
  public static void injectContext(MailListViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectFolderProviderClient(MailListViewModelFactory instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailListProcessor(MailListViewModelFactory instance,
      MailListProcessor mailListProcessor) {
    instance.mailListProcessor = mailListProcessor;
  }

  public static void injectMailProviderClient(MailListViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPreferences(MailListViewModelFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectUserActionPerformer(MailListViewModelFactory instance,
      UserActionPerformer userActionPerformer) {
    instance.userActionPerformer = userActionPerformer;
  }

  public static void injectEndlessScrollDecider(MailListViewModelFactory instance,
      EndlessScrollDecider endlessScrollDecider) {
    instance.endlessScrollDecider = endlessScrollDecider;
  }

  /**
   * The factory field is named tracker, so the method is injectTracker; the name follows the
   * field, not its type.
   */
  public static void injectTracker(MailListViewModelFactory instance, MailModuleTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRxCommandExecutor(MailListViewModelFactory instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMailSyncer(MailListViewModelFactory instance, MailSyncer mailSyncer) {
    instance.mailSyncer = mailSyncer;
  }

  public static void injectMessageDispatcher(MailListViewModelFactory instance,
      AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  public static void injectMailSentEventDispatcher(MailListViewModelFactory instance,
      MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }

  public static void injectFolderHelperWrapper(MailListViewModelFactory instance,
      FolderHelperWrapper folderHelperWrapper) {
    instance.folderHelperWrapper = folderHelperWrapper;
  }

  public static void injectGoogleInboxAdLoader(MailListViewModelFactory instance,
      GoogleInboxAdLoader googleInboxAdLoader) {
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  public static void injectInboxAdTrackerHelper(MailListViewModelFactory instance,
      InboxAdTrackerHelper inboxAdTrackerHelper) {
    instance.inboxAdTrackerHelper = inboxAdTrackerHelper;
  }

  public static void injectDraftRepo(MailListViewModelFactory instance, DraftRepo draftRepo) {
    instance.draftRepo = draftRepo;
  }

  /**
   * Takes the action provider object itself, not the Provider held in the injector field of the
   * same name.
   */
  public static void injectMailListActionProvider(MailListViewModelFactory instance,
      MailListActionProvider mailListActionProvider) {
    instance.mailListActionProvider = mailListActionProvider;
  }

  public static void injectDeleteNotUndoableSwipesPreferences(MailListViewModelFactory instance,
      DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences) {
    instance.deleteNotUndoableSwipesPreferences = deleteNotUndoableSwipesPreferences;
  }

  /**
   * Reached last from injectMembers; like the other inject methods, it can also be called on its
   * own.
   */
  public static void injectCrashManager(MailListViewModelFactory instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
