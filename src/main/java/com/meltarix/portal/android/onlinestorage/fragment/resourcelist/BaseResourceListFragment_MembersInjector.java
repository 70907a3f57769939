/*
 * Sets ten fields of a BaseResourceListFragment, from the Android Context to helpers for
 * transfers, commands, power and exceptions, using ten Providers held since construction.
 * injectMembers resolves each Provider with get() and hands the value to a public static setter
 * that assigns one field. The setters can also be used alone to set a single field. Nothing is
 * resolved until injectMembers runs.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseResourceListFragment_MembersInjector implements MembersInjector<BaseResourceListFragment> {
    /**
     * Providers are kept unresolved, and each injectMembers call asks them again. Repeated
     * injection may therefore receive new or shared objects, depending on how each Provider is
     * bound.
     */
    private final Provider<Tracker> trackerProvider;

    /**
     * Supplies an android.content.Context; which Context is handed out is decided by the
     * Provider's binding, not here.
     */
    private final Provider<Context> contextProvider;

    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    private final Provider<HostApi> hostApiProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    private final Provider<PowerManagerHelper> powerManagerHelperProvider;

    private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

    private final Provider<FileHandler> fileHandlerProvider;

    private final Provider<ExceptionHelper> exceptionHelperProvider;

    /**
     * Stores the ten Providers without calling get(). Their distinct type arguments make a mix-up
     * in argument order a compile error rather than a wrong injection.
     */
    public BaseResourceListFragment_MembersInjector(Provider<Tracker> trackerProvider, Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<PowerManagerHelper> powerManagerHelperProvider, Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider, Provider<FileHandler> fileHandlerProvider, Provider<ExceptionHelper> exceptionHelperProvider) {
        this.trackerProvider = trackerProvider;
        this.contextProvider = contextProvider;
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.hostApiProvider = hostApiProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.powerManagerHelperProvider = powerManagerHelperProvider;
        this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
        this.fileHandlerProvider = fileHandlerProvider;
        this.exceptionHelperProvider = exceptionHelperProvider;
    }

    /**
     * Static factory equivalent to the constructor, returning the injector typed as
     * MembersInjector<BaseResourceListFragment>.
     */
    public static MembersInjector<BaseResourceListFragment> create(Provider<Tracker> trackerProvider, Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<PowerManagerHelper> powerManagerHelperProvider, Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider, Provider<FileHandler> fileHandlerProvider, Provider<ExceptionHelper> exceptionHelperProvider) {
        return new BaseResourceListFragment_MembersInjector(trackerProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider);
    }

    @Override
    public void injectMembers(BaseResourceListFragment instance) {
        injectTracker(instance, trackerProvider.get());
        injectContext(instance, contextProvider.get());
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
        injectHostApi(instance, hostApiProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
        injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
        injectFileHandler(instance, fileHandlerProvider.get());
        injectExceptionHelper(instance, exceptionHelperProvider.get());
    }

    /**
     * Direct field write: BaseResourceListFragment.tracker, like each field set below, must remain
     * non-private and reachable from this package for this class to compile.
     */
    public static void injectTracker(BaseResourceListFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectContext(BaseResourceListFragment instance, Context context) {
        instance.context = context;
    }

    public static void injectTransferQueueHelper(BaseResourceListFragment instance,
            TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }

    public static void injectOnlineStorageAccountManager(BaseResourceListFragment instance,
            OnlineStorageAccountManager onlineStorageAccountManager) {
        instance.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    public static void injectHostApi(BaseResourceListFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }

    public static void injectRxCommandExecutor(BaseResourceListFragment instance,
            RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }

    public static void injectPowerManagerHelper(BaseResourceListFragment instance,
            PowerManagerHelper powerManagerHelper) {
        instance.powerManagerHelper = powerManagerHelper;
    }

    public static void injectDevicePerformanceIndicator(BaseResourceListFragment instance,
            DevicePerformanceIndicator devicePerformanceIndicator) {
        instance.devicePerformanceIndicator = devicePerformanceIndicator;
    }

    /**
     * FileHandler is used without an import, so it resolves to a type in this package.
     */
    public static void injectFileHandler(BaseResourceListFragment instance, FileHandler fileHandler) {
        instance.fileHandler = fileHandler;
    }

    public static void injectExceptionHelper(BaseResourceListFragment instance,
            ExceptionHelper exceptionHelper) {
        instance.exceptionHelper = exceptionHelper;
    }
}
