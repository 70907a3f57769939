/*
 * Builds PlayStoreAvailabilityHelper objects from a Preferences provider and a Context provider.
 * Every get() fetches both values again and constructs a new helper, and nothing is cached.
 */
package com.meltarix.portal.push;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayStoreAvailabilityHelper_Factory implements Factory<PlayStoreAvailabilityHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<Preferences> preferencesProvider;

    /**
     * provider supplies Preferences and provider2 supplies Context, which matches the argument
     * order of newInstance and of the helper's constructor.
     */
    public PlayStoreAvailabilityHelper_Factory(Provider<Preferences> provider, Provider<Context> provider2) {
        this.preferencesProvider = provider;
        this.contextProvider = provider2;
    }

    @Override
    public PlayStoreAvailabilityHelper get() {
        return newInstance(this.preferencesProvider.get(), this.contextProvider.get());
    }

    public static PlayStoreAvailabilityHelper_Factory create(Provider<Preferences> provider, Provider<Context> provider2) {
        return new PlayStoreAvailabilityHelper_Factory(provider, provider2);
    }

    public static PlayStoreAvailabilityHelper newInstance(Preferences preferences, Context context) {
        return new PlayStoreAvailabilityHelper(preferences, context);
    }
}
