/*
 * Implements Dagger's MembersInjector for FileActionsManager. It holds one Provider per @Inject
 * field of that class, and each injectMembers call takes one value from each provider and assigns
 * it straight to the matching package-private field. The static inject methods each set a single
 * field and can be used on their own.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileActionsManager_MembersInjector implements MembersInjector<FileActionsManager> {
  /**
   * Providers are kept unresolved; no dependency is obtained until injectMembers runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  public FileActionsManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<TransferHelper> transferHelperProvider) {
    this.contextProvider = contextProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.trackerProvider = trackerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.transferHelperProvider = transferHelperProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same seven providers.
   */
  public static MembersInjector<FileActionsManager> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<TransferHelper> transferHelperProvider) {
    return new com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager_MembersInjector(contextProvider, networkUtilsProvider, trackerProvider, systemPermissionProvider, onlineStorageAccountManagerProvider, rxCommandExecutorProvider, transferHelperProvider);
  }

  /**
   * Calls get() once on each provider per call and assigns the results in field order. It does no
   * null checks, so whatever a provider returns is stored as is.
   */
  @Override
  public void injectMembers(FileActionsManager instance) {
    injectContext(instance, contextProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectTransferHelper(instance, transferHelperProvider.get());
  }

  /**
   * Writes the field directly, which works only because FileActionsManager's injected fields are
   * package-private and this class is in the same package.
   */
  public static void injectContext(FileActionsManager instance, Context context) {
    instance.context = context;
  }

  public static void injectNetworkUtils(FileActionsManager instance,
      NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectTracker(FileActionsManager instance,
      Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSystemPermission(FileActionsManager instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectOnlineStorageAccountManager(FileActionsManager instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectRxCommandExecutor(FileActionsManager instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectTransferHelper(FileActionsManager instance,
      TransferHelper transferHelper) {
    instance.transferHelper = transferHelper;
  }
}
