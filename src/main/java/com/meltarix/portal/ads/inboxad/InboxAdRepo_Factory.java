/*
 * Builds InboxAdRepo objects from seven injected providers, resolving every dependency anew on
 * each get() call and caching nothing. The static create and newInstance methods give two entry
 * points: one wraps providers, the other takes already-resolved dependencies.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.AdvertisementHelperProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxAdRepo_Factory implements Factory<InboxAdRepo> {
    private final Provider<Context> contextProvider;

    /**
     * Holds a provider of AdvertisementHelperProvider, which is itself a provider type. get()
     * hands the repo that provider object, not an AdvertisementHelper.
     */
    private final Provider<AdvertisementHelperProvider> advertisementHelperProvider;

    private final Provider<InboxAdPreferences> inboxAdPreferencesProvider;

    private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<InboxAdDownloader> inboxAdDownloaderProvider;

    /**
     * Named without the "Provider" suffix the other fields use, but it still holds a Provider
     * whose get() yields the AditionTargetingProvider passed to the repo.
     */
    private final Provider<AditionTargetingProvider> aditionTargetingProvider;

    public InboxAdRepo_Factory(final Provider<Context> contextProvider,
            final Provider<AdvertisementHelperProvider> advertisementHelperProvider,
            final Provider<InboxAdPreferences> inboxAdPreferencesProvider,
            final Provider<MailAppMonProxy> mailAppMonProxyProvider,
            final Provider<MailProviderClient> mailProviderClientProvider,
            final Provider<InboxAdDownloader> inboxAdDownloaderProvider,
            final Provider<AditionTargetingProvider> aditionTargetingProvider) {
        this.contextProvider = contextProvider;
        this.advertisementHelperProvider = advertisementHelperProvider;
        this.inboxAdPreferencesProvider = inboxAdPreferencesProvider;
        this.mailAppMonProxyProvider = mailAppMonProxyProvider;
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.inboxAdDownloaderProvider = inboxAdDownloaderProvider;
        this.aditionTargetingProvider = aditionTargetingProvider;
    }

    /**
     * Calls the providers in the constructor's parameter order. Each call returns a new
     * InboxAdRepo, so any state a repo keeps is not shared between calls.
     */
    @Override
    public InboxAdRepo get() {
        return new InboxAdRepo(contextProvider.get(), advertisementHelperProvider.get(), inboxAdPreferencesProvider.get(),
                mailAppMonProxyProvider.get(), mailProviderClientProvider.get(),inboxAdDownloaderProvider.get(),
                aditionTargetingProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static InboxAdRepo_Factory create(final Provider<Context> contextProvider,
            final Provider<AdvertisementHelperProvider> advertisementHelperProvider,
            final Provider<InboxAdPreferences> inboxAdPreferencesProvider,
            final Provider<MailAppMonProxy> mailAppMonProxyProvider,
            final Provider<MailProviderClient> mailProviderClientProvider,
            final Provider<InboxAdDownloader> inboxAdDownloaderProvider,
            final Provider<AditionTargetingProvider> aditionTargetingProvider) {
        return new InboxAdRepo_Factory(contextProvider, advertisementHelperProvider, inboxAdPreferencesProvider,
                mailAppMonProxyProvider, mailProviderClientProvider, inboxAdDownloaderProvider,
                aditionTargetingProvider);
    }

    /**
     * Passes the arguments through unchanged, for callers that already have every dependency and
     * want no provider lookups.
     */
    public static InboxAdRepo newInstance(final Context context,
            final AdvertisementHelperProvider advertisementHelperProvider,
            final InboxAdPreferences inboxAdPreferences,
            final MailAppMonProxy mailAppMonProxy,
            final MailProviderClient mailProviderClient, final InboxAdDownloader inboxAdDownloader,
            final AditionTargetingProvider aditionTargetingProvider) {
        return new InboxAdRepo(context, advertisementHelperProvider, inboxAdPreferences, mailAppMonProxy,
                mailProviderClient, inboxAdDownloader, aditionTargetingProvider);
    }
}
