/*
 * Writes the context and tracker into InterstitialFactory's package-private fields, drawing a
 * fresh value from each provider every time injectMembers runs. The static inject helpers each set
 * one field, and injectMembers calls them in the order context, then tracker.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterstitialFactory_MembersInjector implements MembersInjector<InterstitialFactory> {
    private final Provider<Context> contextProvider;

    /**
     * Source of the Tracker that isInterstitialAllowed uses to report capping denials.
     */
    private final Provider<Tracker> trackerHelperProvider;

    public InterstitialFactory_MembersInjector(Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider) {
        this.contextProvider = contextProvider;
        this.trackerHelperProvider = trackerHelperProvider;
    }

    public static MembersInjector<InterstitialFactory> create(Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider) {
        return new InterstitialFactory_MembersInjector(contextProvider, trackerHelperProvider);
    }

    @Override
    public void injectMembers(InterstitialFactory instance) {
        injectContext(instance, contextProvider.get());
        injectTrackerHelper(instance, trackerHelperProvider.get());
    }

    /**
     * Direct assignment means the field must stay visible to this package.
     */
    public static void injectContext(InterstitialFactory instance, Context context) {
        instance.context = context;
    }

    public static void injectTrackerHelper(InterstitialFactory instance, Tracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }
}
