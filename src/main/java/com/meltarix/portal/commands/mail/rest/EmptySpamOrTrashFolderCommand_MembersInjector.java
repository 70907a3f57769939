/*
 * Fills in all seven injected fields of EmptySpamOrTrashFolderCommand. The constructor stores one
 * Provider for each dependency. injectMembers resolves every Provider and hands each value to a
 * matching static setter in a fixed order. Each setter assigns the field directly, which works
 * because the fields are package-private and this class shares the command's package. The setters
 * are public, so a caller can also set a single field without going through the Providers.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptySpamOrTrashFolderCommand_MembersInjector implements MembersInjector<EmptySpamOrTrashFolderCommand> {
    /**
     * Each Provider field supplies the command field of the same type; they are final and set once
     * in the constructor.
     */
    private final Provider<MailProviderClient> mailProviderClientProvider;
    private final Provider<FolderProviderClient> folderProviderClientProvider;
    private final Provider<Context> contextProvider;
    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
    private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    /**
     * Parameter order must match the order used by create and by any caller building the injector
     * directly.
     */
    public EmptySpamOrTrashFolderCommand_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider,
                                                         Provider<FolderProviderClient> folderProviderClientProvider,
                                                         Provider<Context> contextProvider,
                                                         Provider<MailCommunicatorProvider> mailCommunicatorProvider,
                                                         Provider<Preferences> preferencesProvider,
                                                         Provider<RxCommandExecutor> rxCommandExecutorProvider,
                                                         Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.folderProviderClientProvider = folderProviderClientProvider;
        this.contextProvider = contextProvider;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.preferencesProvider = preferencesProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    }

    /**
     * Factory that forwards its seven Providers to the constructor in the same order.
     */
    public static MembersInjector<EmptySpamOrTrashFolderCommand> create(Provider<MailProviderClient> mailProviderClientProvider,
                                                                        Provider<FolderProviderClient> folderProviderClientProvider,
                                                                        Provider<Context> contextProvider,
                                                                        Provider<MailCommunicatorProvider> mailCommunicatorProvider,
                                                                        Provider<Preferences> preferencesProvider,
                                                                        Provider<RxCommandExecutor> rxCommandExecutorProvider,
                                                                        Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
        return new EmptySpamOrTrashFolderCommand_MembersInjector(mailProviderClientProvider, folderProviderClientProvider, contextProvider, mailCommunicatorProvider, preferencesProvider, rxCommandExecutorProvider, persistentCommandEnqueuerProvider);
    }

    /**
     * Resolves every Provider on each call, so injecting two commands may hand them different
     * instances if a Provider does not cache.
     */
    @Override
    public void injectMembers(EmptySpamOrTrashFolderCommand instance) {
        // Fields are assigned in declaration order; none of these setters depends on another
        // having run.
        injectMailProviderClient(instance, mailProviderClientProvider.get());
        injectFolderProviderClient(instance, folderProviderClientProvider.get());
        injectContext(instance, contextProvider.get());
        injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    }

    /**
     * Assigns the field used to delete a folder's stored mails after the server empties it.
     */
    public static void injectMailProviderClient(EmptySpamOrTrashFolderCommand instance, MailProviderClient mailProviderClient) {
        instance.mailProviderClient = mailProviderClient;
    }

    /**
     * Assigns the field used to find the local spam or trash folder by type.
     */
    public static void injectFolderProviderClient(EmptySpamOrTrashFolderCommand instance, FolderProviderClient folderProviderClient) {
        instance.folderProviderClient = folderProviderClient;
    }

    /**
     * Assigns the Android Context held by the command.
     */
    public static void injectContext(EmptySpamOrTrashFolderCommand instance, Context context) {
        instance.context = context;
    }

    /**
     * Assigns the provider that yields the MailCommunicator for the account UUID.
     */
    public static void injectMailCommunicatorProvider(EmptySpamOrTrashFolderCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
        instance.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /**
     * Assigns Preferences, which the command's constructor reads right after injection to resolve
     * the account UUID.
     */
    public static void injectPreferences(EmptySpamOrTrashFolderCommand instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * Assigns the executor that runs the folder refresh command.
     */
    public static void injectRxCommandExecutor(EmptySpamOrTrashFolderCommand instance, RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }

    /**
     * Assigns the enqueuer used to queue the folder list update.
     */
    public static void injectPersistentCommandEnqueuer(EmptySpamOrTrashFolderCommand instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
        instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
    }
}
