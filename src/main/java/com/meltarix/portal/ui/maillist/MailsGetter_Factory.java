/*
 * Builds MailsGetter objects from a MailProviderClient and an AdController, both resolved from
 * providers when get is called. create and the constructor only store the providers, and
 * newInstance does the construction for both get and direct callers.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailsGetter_Factory implements Factory<MailsGetter> {
    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<AdController> adControllerProvider;

    public MailsGetter_Factory(Provider<MailProviderClient> mailProviderClientProvider,
        Provider<AdController> adControllerProvider) {
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.adControllerProvider = adControllerProvider;
    }

    @Override
    public MailsGetter get() {
        // The mail client provider is read before the ad controller provider, once each per call.
        return newInstance(mailProviderClientProvider.get(), adControllerProvider.get());
    }

    public static MailsGetter_Factory create(
        Provider<MailProviderClient> mailProviderClientProvider,
        Provider<AdController> adControllerProvider) {
        return new MailsGetter_Factory(mailProviderClientProvider, adControllerProvider);
    }

    /**
     * Takes the client first and the controller second, matching the MailsGetter constructor.
     */
    public static MailsGetter newInstance(MailProviderClient mailProviderClient,
        AdController adController) {
        return new MailsGetter(mailProviderClient, adController);
    }
}
