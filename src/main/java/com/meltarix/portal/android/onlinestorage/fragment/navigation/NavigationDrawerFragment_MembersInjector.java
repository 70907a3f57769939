/*
 * Supplies a NavigationDrawerFragment with its eight collaborators by writing them straight into
 * the fragment's fields. The injector holds one Provider per collaborator, passed in through the
 * constructor or create. injectMembers pulls a value from every provider and hands each one to a
 * matching static setter, which does the actual field assignment. Nothing is assigned when the
 * injector is built; the fragment's fields are filled only when injectMembers or one of the
 * setters runs.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  /**
   * Each field keeps the provider rather than a value, so every injectMembers call asks for the
   * value again. Whether fragments share an instance therefore follows from how that provider was
   * bound.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileModule> fileModuleProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  /**
   * Holds a Provider that yields ResourceExplorerProvider objects, not a ResourceExplorerProvider
   * itself.
   */
  private final Provider<ResourceExplorerProvider> resourceExplorerProvider;

  private final Provider<FolderManagerOpener> folderManagerOpenerProvider;

  public NavigationDrawerFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileModule> fileModuleProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<ResourceExplorerProvider> resourceExplorerProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider) {
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.fileModuleProvider = fileModuleProvider;
    this.hostApiProvider = hostApiProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.resourceExplorerProvider = resourceExplorerProvider;
    this.folderManagerOpenerProvider = folderManagerOpenerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers and not on this class.
   */
  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileModule> fileModuleProvider, Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<ResourceExplorerProvider> resourceExplorerProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider) {
    return new NavigationDrawerFragment_MembersInjector(trackerProvider, onlineStorageAccountManagerProvider, fileModuleProvider, hostApiProvider, rxCommandExecutorProvider, customTabsLauncherProvider, resourceExplorerProvider, folderManagerOpenerProvider);
  }

  /**
   * Calls each provider exactly once per fragment and assigns the results in a fixed order. No
   * assignment depends on another, so reordering them only changes the order of the provider
   * calls. If instance is null, trackerProvider.get() still runs first, and the first setter then
   * throws NullPointerException.
   */
  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    injectTracker(instance, trackerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectFileModule(instance, fileModuleProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectResourceExplorerProvider(instance, resourceExplorerProvider.get());
    injectFolderManagerOpener(instance, folderManagerOpenerProvider.get());
  }

  /**
   * The static setters write the fields directly, so each target field on NavigationDrawerFragment
   * must be visible from this package and cannot be private. A setter can also be called on its
   * own to set one field without building an injector.
   */
  public static void injectTracker(NavigationDrawerFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectOnlineStorageAccountManager(NavigationDrawerFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectFileModule(NavigationDrawerFragment instance, FileModule fileModule) {
    instance.fileModule = fileModule;
  }

  public static void injectHostApi(NavigationDrawerFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectRxCommandExecutor(NavigationDrawerFragment instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectCustomTabsLauncher(NavigationDrawerFragment instance,
      CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectResourceExplorerProvider(NavigationDrawerFragment instance,
      ResourceExplorerProvider resourceExplorerProvider) {
    instance.resourceExplorerProvider = resourceExplorerProvider;
  }

  public static void injectFolderManagerOpener(NavigationDrawerFragment instance,
      FolderManagerOpener folderManagerOpener) {
    instance.folderManagerOpener = folderManagerOpener;
  }
}
