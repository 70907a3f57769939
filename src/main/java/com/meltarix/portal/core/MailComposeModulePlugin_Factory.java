/*
 * Dagger factory that builds a MailComposeModulePlugin from fifteen dependency providers. Twelve
 * of them are resolved each time get() runs. The mail DAO, the attachment DAO and the REST command
 * executor are instead wrapped with DoubleCheck.lazy, so each is resolved on first use and then
 * cached within that Lazy. create() is the static way to build the factory from providers.
 * newInstance() builds a plugin straight from values and Lazy handles that are already resolved.
 */
package com.meltarix.portal.core;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailComposeModulePlugin_Factory implements Factory<MailComposeModulePlugin> {
    /**
     * Not resolved in get(); it is passed on as a Lazy so the DAO is created only when the plugin
     * first uses it.
     */
    private final Provider<MailDao> mailDaoProvider;

    /**
     * Like the mail DAO provider, this is handed over as a Lazy instead of being resolved eagerly.
     */
    private final Provider<AttachmentDao> attachmentDaoProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<CommandFactory> commandFactoryProvider;

    private final Provider<AppMessageDispatcher> messageDispatcherProvider;

    private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

    private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

    private final Provider<PayMailManager> payMailManagerProvider;

    private final Provider<PinLockManager> pinLockManagerProvider;

    /**
     * Supplies the Context that get() passes as the plugin's applicationContext argument.
     */
    private final Provider<Context> applicationContextProvider;

    /**
     * Wrapped in a Lazy by get(), so the executor is created on the plugin's first use rather than
     * at construction.
     */
    private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<CrashManager> crashManagerProvider;

    private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    /**
     * Provides the MailCommunicatorProvider object itself, which get() passes to the plugin as it
     * is.
     */
    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    /**
     * Only stores the providers. Nothing is resolved until get(), so building the factory creates
     * no dependencies.
     */
    public MailComposeModulePlugin_Factory(
            Provider<MailDao> mailDaoProvider,
            Provider<AttachmentDao> attachmentDaoProvider,
            Provider<Preferences> preferencesProvider,
            Provider<CommandFactory> commandFactoryProvider,
            Provider<AppMessageDispatcher> messageDispatcherProvider,
            Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<PayMailManager> payMailManagerProvider,
            Provider<PinLockManager> pinLockManagerProvider,
            Provider<Context> applicationContextProvider,
            Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
            Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        // Every parameter has its own distinct type, so a swapped argument here or in create()
        // fails to compile rather than miswiring silently.
        this.mailDaoProvider = mailDaoProvider;
        this.attachmentDaoProvider = attachmentDaoProvider;
        this.preferencesProvider = preferencesProvider;
        this.commandFactoryProvider = commandFactoryProvider;
        this.messageDispatcherProvider = messageDispatcherProvider;
        this.commandEnqueuerProvider = commandEnqueuerProvider;
        this.attachmentProviderClientProvider = attachmentProviderClientProvider;
        this.payMailManagerProvider = payMailManagerProvider;
        this.pinLockManagerProvider = pinLockManagerProvider;
        this.applicationContextProvider = applicationContextProvider;
        this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.crashManagerProvider = crashManagerProvider;
        this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /**
     * Each call builds a new plugin with fresh Lazy wrappers, so lazily resolved DAOs are not
     * shared between plugins by this code. Whether the eagerly resolved values are shared depends
     * on how their providers are scoped.
     */
    @Override
    public MailComposeModulePlugin get() {
        // The argument order must follow the plugin constructor's parameter order; the three lazy
        // slots are first, second and eleventh.
        return new MailComposeModulePlugin(
                DoubleCheck.lazy(mailDaoProvider),
                DoubleCheck.lazy(attachmentDaoProvider),
                preferencesProvider.get(),
                commandFactoryProvider.get(),
                messageDispatcherProvider.get(),
                commandEnqueuerProvider.get(),
                attachmentProviderClientProvider.get(),
                payMailManagerProvider.get(),
                pinLockManagerProvider.get(),
                applicationContextProvider.get(),
                DoubleCheck.lazy(restNonPersistedCommandsExecutorProvider),
                featureManagerProvider.get(),
                crashManagerProvider.get(),
                connectivityManagerWrapperProvider.get(),
                mailCommunicatorProvider.get());
    }

    /**
     * Static entry point that forwards the same fifteen providers, in the same order, to the
     * constructor.
     */
    public static MailComposeModulePlugin_Factory create(
            Provider<MailDao> mailDaoProvider,
            Provider<AttachmentDao> attachmentDaoProvider,
            Provider<Preferences> preferencesProvider,
            Provider<CommandFactory> commandFactoryProvider,
            Provider<AppMessageDispatcher> messageDispatcherProvider,
            Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<PayMailManager> payMailManagerProvider,
            Provider<PinLockManager> pinLockManagerProvider,
            Provider<Context> applicationContextProvider,
            Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
            Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        return new MailComposeModulePlugin_Factory(
                mailDaoProvider,
                attachmentDaoProvider,
                preferencesProvider,
                commandFactoryProvider,
                messageDispatcherProvider,
                commandEnqueuerProvider,
                attachmentProviderClientProvider,
                payMailManagerProvider,
                pinLockManagerProvider,
                applicationContextProvider,
                restNonPersistedCommandsExecutorProvider,
                featureManagerProvider,
                crashManagerProvider,
                connectivityManagerWrapperProvider,
                mailCommunicatorProvider);
    }

    /**
     * Bypasses the providers and takes values that are already resolved, plus ready-made Lazy
     * handles for the three deferred dependencies.
     */
    public static MailComposeModulePlugin newInstance(
            Lazy<MailDao> mailDao,
            Lazy<AttachmentDao> attachmentDao,
            Preferences preferences,
            CommandFactory commandFactory,
            AppMessageDispatcher messageDispatcher,
            PersistentCommandEnqueuer commandEnqueuer,
            AttachmentProviderClient attachmentProviderClient,
            PayMailManager payMailManager,
            PinLockManager pinLockManager,
            Context applicationContext,
            Lazy<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutor,
            FeatureManager featureManager,
            CrashManager crashManager,
            ConnectivityManagerWrapper connectivityManagerWrapper,
            MailCommunicatorProvider mailCommunicator) {
        return new MailComposeModulePlugin(
                mailDao,
                attachmentDao,
                preferences,
                commandFactory,
                messageDispatcher,
                commandEnqueuer,
                attachmentProviderClient,
                payMailManager,
                pinLockManager,
                applicationContext,
                restNonPersistedCommandsExecutor,
                featureManager,
                crashManager,
                connectivityManagerWrapper,
                mailCommunicator);
    }
}
