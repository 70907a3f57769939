/*
 * Assembles a NewsletterOptInShowHelper from six dependencies: the opt-in config block, the
 * regular and debug opt-in preferences, the tracker helper, a Context and the opt-out job wrapper.
 * The constructor only stores the providers, and nothing is resolved until get runs, so building
 * the factory creates no dependencies. get resolves the providers and hands the results to
 * newInstance, which passes them to the helper constructor in the same order. create is the static
 * entry point and takes the providers in that same order.
 */
package com.meltarix.portal.ui.maildetails.helper;

import android.content.Context;

import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterOptInShowHelper_Factory
    implements Factory<NewsletterOptInShowHelper> {
    /**
     * Kept as providers rather than values so each dependency is resolved lazily, once per get
     * call.
     */
    private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

    private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

    private final Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

    private final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

    private final Provider<Context> contextProvider;

    private final Provider<NewsletterOptInOptOutJobWrapper> newsletterOptInOptOutJobWrapperProvider;

    /**
     * Stores providers only; all six must be non-null for get to succeed, since get calls each one
     * without checks.
     */
    public NewsletterOptInShowHelper_Factory(
        Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
        Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
        Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider,
        Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
        Provider<Context> contextProvider,
        Provider<NewsletterOptInOptOutJobWrapper> newsletterOptInOptOutJobWrapperProvider) {
        this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
        this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
        this.newsletterOptInDebugPreferencesProvider = newsletterOptInDebugPreferencesProvider;
        this.newsletterOptInTrackerHelperProvider = newsletterOptInTrackerHelperProvider;
        this.contextProvider = contextProvider;
        this.newsletterOptInOptOutJobWrapperProvider = newsletterOptInOptOutJobWrapperProvider;
    }

    @Override
    public NewsletterOptInShowHelper get() {
        // Each provider is called exactly once per get, in argument order, so the config block is
        // resolved first and the job wrapper last.
        return newInstance(
            newsletterOptInConfigBlockProvider.get(),
            newsletterOptInPreferencesProvider.get(),
            newsletterOptInDebugPreferencesProvider.get(),
            newsletterOptInTrackerHelperProvider.get(),
            contextProvider.get(),
            newsletterOptInOptOutJobWrapperProvider.get());
    }

    /**
     * Returns a new factory on each call; unlike the dependency-free wrapper factory, there is no
     * shared instance, because this one holds providers.
     */
    public static NewsletterOptInShowHelper_Factory create(
        Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
        Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
        Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider,
        Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
        Provider<Context> contextProvider,
        Provider<NewsletterOptInOptOutJobWrapper> newsletterOptInOptOutJobWrapperProvider) {
        return new NewsletterOptInShowHelper_Factory(
            newsletterOptInConfigBlockProvider,
            newsletterOptInPreferencesProvider,
            newsletterOptInDebugPreferencesProvider,
            newsletterOptInTrackerHelperProvider,
            contextProvider,
            newsletterOptInOptOutJobWrapperProvider);
    }

    /**
     * Bypasses the providers entirely, so callers such as tests can pass ready-made dependencies;
     * the argument order must match the helper constructor's.
     */
    public static NewsletterOptInShowHelper newInstance(
        NewsletterOptInConfigBlock newsletterOptInConfigBlock,
        NewsletterOptInPreferences newsletterOptInPreferences,
        NewsletterOptInDebugPreferences newsletterOptInDebugPreferences,
        NewsletterOptInTrackerHelper newsletterOptInTrackerHelper,
        Context context, NewsletterOptInOptOutJobWrapper newsletterOptInOptOutJobWrapper) {
        return new NewsletterOptInShowHelper(
            newsletterOptInConfigBlock,
            newsletterOptInPreferences,
            newsletterOptInDebugPreferences,
            newsletterOptInTrackerHelper,
            context,
            newsletterOptInOptOutJobWrapper);
    }
}
