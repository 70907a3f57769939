/*
 * Builds MailOperationFactory objects for Dagger from eleven stored providers. On each get(),
 * every provider is wrapped in a DoubleCheck Lazy before it is handed to newInstance. As a result,
 * no dependency is created until MailOperationFactory first asks for it, and each wrapper creates
 * it at most once. create() builds this factory from providers, while newInstance() skips
 * providers and takes ready Lazy values.
 */
package com.meltarix.portal.queue;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each call to get() yields a new MailOperationFactory with its own set of Lazy wrappers, so two
 * results do not share resolved dependencies unless the providers behind them do.
 */
public final class MailOperationFactory_Factory implements Factory<MailOperationFactory> {
    /**
     * Each of the eleven provider fields feeds exactly one MailOperationFactory constructor
     * argument, in the order newInstance takes them. They are set once in the constructor and read
     * again on every get().
     */
    private final Provider<FolderProviderClient> folderClientProvider;

    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    private final Provider<CommandsProvider> commandsProvider;

    private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<MailSyncer> mailSyncerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<SpecialFolderDetector> specialFolderDetectorProvider;

    private final Provider<AppMessageDispatcher> messageDispatcherProvider;

    private final Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider;

    /**
     * Only stores the providers and calls none of them, so building this factory creates none of
     * the eleven dependencies.
     */
    public MailOperationFactory_Factory(Provider<FolderProviderClient> folderClientProvider,
                                        Provider<MailProviderClient> mailProviderClientProvider,
                                        Provider<MailCommunicatorProvider> mailCommunicatorProvider,
                                        Provider<CommandsProvider> commandsProvider,
                                        Provider<InboxAdDeleter> inboxAdDeleterProvider,
                                        Provider<Preferences> preferencesProvider,
                                        Provider<MailSyncer> mailSyncerProvider,
                                        Provider<Context> contextProvider,
                                        Provider<SpecialFolderDetector> specialFolderDetectorProvider,
                                        Provider<AppMessageDispatcher> messageDispatcherProvider,
                                        Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider) {
        this.folderClientProvider = folderClientProvider;
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.commandsProvider = commandsProvider;
        this.inboxAdDeleterProvider = inboxAdDeleterProvider;
        this.preferencesProvider = preferencesProvider;
        this.mailSyncerProvider = mailSyncerProvider;
        this.contextProvider = contextProvider;
        this.specialFolderDetectorProvider = specialFolderDetectorProvider;
        this.messageDispatcherProvider = messageDispatcherProvider;
        this.virtualFolderCountHelperProvider = virtualFolderCountHelperProvider;
    }

    @Override
    public MailOperationFactory get() {
        // DoubleCheck.lazy makes the first Lazy.get() call the provider and return that same
        // object on later calls. Every argument here has a distinct type, so putting two in the
        // wrong order fails to compile instead of miswiring.
        return newInstance(
                DoubleCheck.lazy(folderClientProvider),
                DoubleCheck.lazy(mailProviderClientProvider),
                DoubleCheck.lazy(mailCommunicatorProvider),
                DoubleCheck.lazy(commandsProvider),
                DoubleCheck.lazy(inboxAdDeleterProvider),
                DoubleCheck.lazy(preferencesProvider),
                DoubleCheck.lazy(mailSyncerProvider),
                DoubleCheck.lazy(contextProvider),
                DoubleCheck.lazy(specialFolderDetectorProvider),
                DoubleCheck.lazy(messageDispatcherProvider),
                DoubleCheck.lazy(virtualFolderCountHelperProvider)
        );
    }

    /**
     * Static counterpart of the constructor with the same eleven providers in the same order; it
     * does no extra work.
     */
    public static MailOperationFactory_Factory create(Provider<FolderProviderClient> folderClientProvider,
                                                      Provider<MailProviderClient> mailProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<CommandsProvider> commandsProvider, Provider<InboxAdDeleter> inboxAdDeleterProvider, Provider<Preferences> preferencesProvider, Provider<MailSyncer> mailSyncerProvider, Provider<Context> contextProvider, Provider<SpecialFolderDetector> specialFolderDetectorProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider) {
        return new MailOperationFactory_Factory(folderClientProvider, mailProviderClientProvider, mailCommunicatorProvider, commandsProvider, inboxAdDeleterProvider, preferencesProvider, mailSyncerProvider, contextProvider, specialFolderDetectorProvider, messageDispatcherProvider, virtualFolderCountHelperProvider);
    }

    /**
     * Bypasses providers entirely: the caller's Lazy values go straight into the constructor, so
     * the caller alone decides when and how each dependency resolves.
     */
    public static MailOperationFactory newInstance(Lazy<FolderProviderClient> folderClient, Lazy<MailProviderClient> mailProviderClient, Lazy<MailCommunicatorProvider> mailCommunicatorProvider, Lazy<CommandsProvider> commandsProvider, Lazy<InboxAdDeleter> inboxAdDeleter, Lazy<Preferences> preferences, Lazy<MailSyncer> mailSyncer, Lazy<Context> context, Lazy<SpecialFolderDetector> specialFolderDetector, Lazy<AppMessageDispatcher> messageDispatcher, Lazy<VirtualFolderCountHelper> virtualFolderCountHelper) {
        return new MailOperationFactory(folderClient, mailProviderClient, mailCommunicatorProvider, commandsProvider, inboxAdDeleter, preferences, mailSyncer, context, specialFolderDetector, messageDispatcher, virtualFolderCountHelper);
    }
}
