/*
 * Supplies NewsletterOptInDebugPreferences objects to Dagger by pulling a Context from the
 * injected provider and passing it to the constructor; create builds the factory, and newInstance
 * lets callers construct one directly without a provider.
 */
package com.meltarix.portal.ui.maildetails.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterOptInDebugPreferences_Factory
    implements Factory<NewsletterOptInDebugPreferences> {
    private final Provider<Context> contextProvider;

    public NewsletterOptInDebugPreferences_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NewsletterOptInDebugPreferences get() {
        // Reads the context provider anew on every call, so no preferences instance is cached
        // here.
        return newInstance(contextProvider.get());
    }

    public static NewsletterOptInDebugPreferences_Factory create(
        Provider<Context> contextProvider) {
        return new NewsletterOptInDebugPreferences_Factory(contextProvider);
    }

    public static NewsletterOptInDebugPreferences newInstance(Context context) {
        return new NewsletterOptInDebugPreferences(context);
    }
}
