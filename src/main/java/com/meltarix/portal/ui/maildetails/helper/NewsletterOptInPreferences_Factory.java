/*
 * Supplies NewsletterOptInPreferences objects to Dagger from an injected Context provider; get
 * resolves the context and delegates to newInstance, which can also be used for direct
 * construction.
 */
package com.meltarix.portal.ui.maildetails.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterOptInPreferences_Factory
    implements Factory<NewsletterOptInPreferences> {
    private final Provider<Context> contextProvider;

    public NewsletterOptInPreferences_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NewsletterOptInPreferences get() {
        // The context is resolved at call time, so each get produces a new preferences object.
        return newInstance(contextProvider.get());
    }

    public static NewsletterOptInPreferences_Factory create(Provider<Context> contextProvider) {
        return new NewsletterOptInPreferences_Factory(contextProvider);
    }

    public static NewsletterOptInPreferences newInstance(Context context) {
        return new NewsletterOptInPreferences(context);
    }
}
