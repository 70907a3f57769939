/*
 * Dagger factory that builds an InlineResourceConverter from providers of a Context and
 * Preferences.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InlineResourceConverter_Factory implements Factory<InlineResourceConverter> {
    private final Provider<Context> contextProvider;

    private final Provider<Preferences> preferencesProvider;

    public InlineResourceConverter_Factory(Provider<Context> contextProvider,
                                           Provider<Preferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Resolves both providers on every call, so each get returns a new converter. That matters
     * because a converter keeps per-call state in its fields.
     */
    @Override
    public InlineResourceConverter get() {
        return newInstance(contextProvider.get(), preferencesProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static InlineResourceConverter_Factory create(Provider<Context> contextProvider,
                                                         Provider<Preferences> preferencesProvider) {
        return new InlineResourceConverter_Factory(contextProvider, preferencesProvider);
    }

    /**
     * Builds a converter from the given dependencies without going through the providers.
     */
    public static InlineResourceConverter newInstance(Context context, Preferences preferences) {
        return new InlineResourceConverter(context, preferences);
    }
}
