/*
 * Dagger members injector that fills two fields of a PGPActivationHelper: a mail communicator
 * provider and an account provider client. injectMembers takes one value from each Provider when
 * it is called and hands it to the static inject methods, which assign it straight to the
 * instance's field. Generated component code can also call these static methods directly. The
 * direct assignment only compiles while the target fields are visible from this package.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPActivationHelper_MembersInjector
        implements MembersInjector<PGPActivationHelper> {

    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    private final Provider<AccountProviderClient> accountProviderClientProvider;

    public PGPActivationHelper_MembersInjector(
            Provider<MailCommunicatorProvider> mailCommunicatorProvider,
            Provider<AccountProviderClient> accountProviderClientProvider) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
    }

    public static MembersInjector<PGPActivationHelper> create(
            Provider<MailCommunicatorProvider> mailCommunicatorProvider,
            Provider<AccountProviderClient> accountProviderClientProvider) {
        return new PGPActivationHelper_MembersInjector(
                mailCommunicatorProvider, accountProviderClientProvider);
    }

    @Override
    public void injectMembers(PGPActivationHelper instance) {
        // Each Provider is queried on every injection, so whether two helpers share an instance
        // depends on the scope of that binding.
        injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
        injectAccountProviderClient(instance, accountProviderClientProvider.get());
    }

    public static void injectMailCommunicatorProvider(
            PGPActivationHelper instance, MailCommunicatorProvider mailCommunicatorProvider) {
        // This is a plain field write with no null check, so whatever value is passed, including
        // null, is stored as is.
        instance.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    public static void injectAccountProviderClient(
            PGPActivationHelper instance, AccountProviderClient accountProviderClient) {
        instance.accountProviderClient = accountProviderClient;
    }
}
