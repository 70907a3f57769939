/*
 * Fills in the three injected fields of FetchServerSideIdentitiesCommand: Preferences, the mail
 * communicator provider and the identities provider client. One Provider is stored for each, and
 * injectMembers resolves them and passes the values to static setters that assign the
 * package-private fields directly.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchServerSideIdentitiesCommand_MembersInjector implements MembersInjector<FetchServerSideIdentitiesCommand> {
    /**
     * Each Provider is final and supplies the command field of the matching type.
     */
    private final Provider<Preferences> preferencesProvider;
    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;
    private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

    public FetchServerSideIdentitiesCommand_MembersInjector(Provider<Preferences> preferencesProvider,
                                                            Provider<MailCommunicatorProvider> mailCommunicatorProvider,
                                                            Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
        this.preferencesProvider = preferencesProvider;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    }

    /**
     * Factory that passes the three Providers to the constructor in the same order.
     */
    public static MembersInjector<FetchServerSideIdentitiesCommand> create(Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
        return new FetchServerSideIdentitiesCommand_MembersInjector(preferencesProvider, mailCommunicatorProvider, identitiesProviderClientProvider);
    }

    /**
     * get() runs on every call, so each injected command receives whatever the Providers return at
     * that time.
     */
    @Override
    public void injectMembers(FetchServerSideIdentitiesCommand instance) {
        injectPreferences(instance, preferencesProvider.get());
        injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
        injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    }

    /**
     * Preferences is used by the command to save the account after identities change.
     */
    public static void injectPreferences(FetchServerSideIdentitiesCommand instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * Supplies the command's route to the server's identities endpoint.
     */
    public static void injectMailCommunicatorProvider(FetchServerSideIdentitiesCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
        instance.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /**
     * Assigns the client through which the command deletes and re-adds stored identities.
     */
    public static void injectIdentitiesProviderClient(FetchServerSideIdentitiesCommand instance, IdentitiesProviderClient identitiesProviderClient) {
        instance.identitiesProviderClient = identitiesProviderClient;
    }
}
