/*
 * Fills the seven @Inject fields of FileModule. It holds one Provider per field and copies each
 * provider's value into the matching package-private field. injectMembers calls one static helper
 * per field, in a fixed order. The helpers are public and static, so code with a FileModule and a
 * value in hand can set a single field without building the injector. The class lives in the same
 * package as FileModule, which is why it can assign those fields directly.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Final and stateless apart from its providers, so one instance can inject any number of
 * FileModule objects.
 */
public final class FileModule_MembersInjector implements MembersInjector<FileModule> {
  /**
   * Each provider is stored as given and read only inside injectMembers. Nothing is resolved at
   * construction time.
   */
  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ModuleNotificationManager> moduleNotificationManagerProvider;

  private final Provider<PushMessageHandler> pushMessageHandlerProvider;

  private final Provider<CloudPush> cloudPushProvider;

  private final Provider<AttentionMessagesManager> attentionMessagesManagerProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * The parameter order must match create and the field order. Mixing up two providers of
   * different types would not compile, but the order is the contract callers rely on.
   */
  public FileModule_MembersInjector(
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ModuleNotificationManager> moduleNotificationManagerProvider,
      Provider<PushMessageHandler> pushMessageHandlerProvider,
      Provider<CloudPush> cloudPushProvider,
      Provider<AttentionMessagesManager> attentionMessagesManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.moduleNotificationManagerProvider = moduleNotificationManagerProvider;
    this.pushMessageHandlerProvider = pushMessageHandlerProvider;
    this.cloudPushProvider = cloudPushProvider;
    this.attentionMessagesManagerProvider = attentionMessagesManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static factory that only forwards to the constructor, so callers need not name the
   * constructor.
   */
  public static MembersInjector<FileModule> create(
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ModuleNotificationManager> moduleNotificationManagerProvider,
      Provider<PushMessageHandler> pushMessageHandlerProvider,
      Provider<CloudPush> cloudPushProvider,
      Provider<AttentionMessagesManager> attentionMessagesManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new FileModule_MembersInjector(
        autoUploadManagerProvider,
        rxCommandExecutorProvider,
        moduleNotificationManagerProvider,
        pushMessageHandlerProvider,
        cloudPushProvider,
        attentionMessagesManagerProvider,
        trackerProvider);
  }

  /**
   * Calls get() on every provider on each invocation, so FileModule receives whatever each
   * binding's scope yields at that moment. Injecting the same FileModule twice overwrites all
   * seven fields.
   */
  @Override
  public void injectMembers(FileModule instance) {
    // Fields are set one after another. If a provider throws, the fields set earlier keep their
    // new values and the later ones stay as they were.
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectModuleNotificationManager(instance, moduleNotificationManagerProvider.get());
    injectPushMessageHandler(instance, pushMessageHandlerProvider.get());
    injectCloudPush(instance, cloudPushProvider.get());
    injectAttentionMessagesManager(instance, attentionMessagesManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * This and the following helpers do a plain field assignment with no null check. Passing null
   * leaves the field null in FileModule.
   */
  public static void injectAutoUploadManager(
      FileModule instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectRxCommandExecutor(
      FileModule instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectModuleNotificationManager(
      FileModule instance, ModuleNotificationManager moduleNotificationManager) {
    instance.moduleNotificationManager = moduleNotificationManager;
  }

  public static void injectPushMessageHandler(
      FileModule instance, PushMessageHandler pushMessageHandler) {
    instance.pushMessageHandler = pushMessageHandler;
  }

  public static void injectCloudPush(FileModule instance, CloudPush cloudPush) {
    instance.cloudPush = cloudPush;
  }

  public static void injectAttentionMessagesManager(
      FileModule instance, AttentionMessagesManager attentionMessagesManager) {
    instance.attentionMessagesManager = attentionMessagesManager;
  }

  public static void injectTracker(FileModule instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
