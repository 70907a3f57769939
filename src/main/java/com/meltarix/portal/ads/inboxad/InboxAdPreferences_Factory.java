/*
 * Creates InboxAdPreferences objects from three injected providers, asking each provider for a
 * fresh dependency on every request. It keeps no instance of its own, so each get() call builds a
 * new preferences object.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxAdPreferences_Factory implements Factory<InboxAdPreferences> {
    private final Provider<Context> contextProvider;

    private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

    private final Provider<Preferences> accountPreferencesProvider;

    public InboxAdPreferences_Factory(final Provider<Context> contextProvider,
            final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider,
            final Provider<Preferences> accountPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
        this.accountPreferencesProvider = accountPreferencesProvider;
    }

    /**
     * Resolves the providers in constructor-parameter order (context, config block, account
     * preferences) and passes their results straight to the constructor.
     */
    @Override
    public InboxAdPreferences get() {
        return new InboxAdPreferences(contextProvider.get(), advertisementConfigBlockProvider.get(),
                accountPreferencesProvider.get());
    }

    public static InboxAdPreferences_Factory create(final Provider<Context> contextProvider,
            final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider,
            final Provider<Preferences> accountPreferencesProvider) {
        return new InboxAdPreferences_Factory(contextProvider, advertisementConfigBlockProvider,
                accountPreferencesProvider);
    }

    /**
     * Skips the providers entirely, for callers that already hold the three dependencies.
     */
    public static InboxAdPreferences newInstance(final Context context,
            final AdvertisementConfigBlock advertisementConfigBlock, final Preferences accountPreferences) {
        return new InboxAdPreferences(context, advertisementConfigBlock, accountPreferences);
    }
}
