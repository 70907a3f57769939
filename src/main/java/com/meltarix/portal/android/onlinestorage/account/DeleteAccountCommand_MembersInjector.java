/*
 * Dagger members injector for DeleteAccountCommand. It holds one Provider per @Inject field of the
 * command. injectMembers pulls a value from each provider and writes it into the matching field
 * through the static inject methods. create is the factory entry point that builds an injector
 * from the five providers. The static setters can also be called directly to set a single field
 * without going through the providers.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Used by the application component when DeleteAccountCommand's constructor calls inject(this);
 * the component supplies the providers.
 */
public final class DeleteAccountCommand_MembersInjector implements MembersInjector<DeleteAccountCommand> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> helperProvider;

  private final Provider<ModuleDataCleaner> moduleDataCleanerProvider;

  private final Provider<ModuleNotificationManager> moduleNotificationManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs, so bindings are
   * looked up per injected instance rather than once per injector.
   */
  public DeleteAccountCommand_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<TransferQueueHelper> helperProvider,
      Provider<ModuleDataCleaner> moduleDataCleanerProvider,
      Provider<ModuleNotificationManager> moduleNotificationManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
    this.moduleDataCleanerProvider = moduleDataCleanerProvider;
    this.moduleNotificationManagerProvider = moduleNotificationManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<DeleteAccountCommand> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<TransferQueueHelper> helperProvider,
      Provider<ModuleDataCleaner> moduleDataCleanerProvider,
      Provider<ModuleNotificationManager> moduleNotificationManagerProvider) {
    return new DeleteAccountCommand_MembersInjector(onlineStorageAccountManagerProvider, contextProvider, helperProvider, moduleDataCleanerProvider, moduleNotificationManagerProvider);
  }

  @Override
  public void injectMembers(DeleteAccountCommand instance) {
    // Fields are set in declaration order, one get() per field; whether get() returns a shared or
    // a new instance depends on the binding's scope in the component, not on this class.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectHelper(instance, helperProvider.get());
    injectModuleDataCleaner(instance, moduleDataCleanerProvider.get());
    injectModuleNotificationManager(instance, moduleNotificationManagerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(DeleteAccountCommand instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectContext(DeleteAccountCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectHelper(DeleteAccountCommand instance, TransferQueueHelper helper) {
    instance.helper = helper;
  }

  public static void injectModuleDataCleaner(DeleteAccountCommand instance,
      ModuleDataCleaner moduleDataCleaner) {
    instance.moduleDataCleaner = moduleDataCleaner;
  }

  public static void injectModuleNotificationManager(DeleteAccountCommand instance,
      ModuleNotificationManager moduleNotificationManager) {
    instance.moduleNotificationManager = moduleNotificationManager;
  }
}
