/*
 * Fills the four @Inject fields of RetryOperationsJob: operation queue, preferences, crash manager
 * and the executor for non-persisted REST commands. The constructor and create only keep the
 * providers. injectMembers calls get on each provider when injection happens and passes the value
 * to a matching public static setter, which writes the package-private field directly. Because the
 * setters are static, any caller can set a single field on an instance without building an
 * injector.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("MissingClassJavadoc")
public final class RetryOperationsJob_MembersInjector implements MembersInjector<RetryOperationsJob> {
    private final Provider<OperationQueue> operationQueueProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<CrashManager> crashManagerProvider;
    private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

    public RetryOperationsJob_MembersInjector(
            Provider<OperationQueue> operationQueueProvider,
            Provider<Preferences> preferencesProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
        this.operationQueueProvider = operationQueueProvider;
        this.preferencesProvider = preferencesProvider;
        this.crashManagerProvider = crashManagerProvider;
        this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    }

    /**
     * Builds the same injector as the constructor, returned through the MembersInjector interface.
     */
    public static MembersInjector<RetryOperationsJob> create(
            Provider<OperationQueue> operationQueueProvider,
            Provider<Preferences> preferencesProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
        return new RetryOperationsJob_MembersInjector(
                operationQueueProvider,
                preferencesProvider,
                crashManagerProvider,
                restNonPersistedCommandsExecutorProvider);
    }

    @Override
    public void injectMembers(RetryOperationsJob instance) {
        // The order is fixed: queue, preferences, crash manager, executor. If a provider throws,
        // the fields after it keep their previous values, leaving the instance half filled.
        injectOperationQueue(instance, operationQueueProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectCrashManager(instance, crashManagerProvider.get());
        injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
    }

    public static void injectOperationQueue(RetryOperationsJob instance, OperationQueue operationQueue) {
        instance.operationQueue = operationQueue;
    }

    public static void injectPreferences(RetryOperationsJob instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectCrashManager(RetryOperationsJob instance, CrashManager crashManager) {
        instance.crashManager = crashManager;
    }

    /**
     * Stores the executor as given, so a null argument is stored as null. onRunJob would then
     * throw when it reaches an account, which the job turns into RESCHEDULE.
     */
    public static void injectRestNonPersistedCommandsExecutor(
            RetryOperationsJob instance,
            RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
        instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
    }
}
