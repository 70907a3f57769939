/*
 * Dagger factory for MailDraftSyncModuleAdapter that holds four providers and resolves all of them
 * each time get() runs. No dependency is deferred here, unlike the compose plugin factory.
 * create() builds the factory from providers, and newInstance() takes plain values instead.
 */
package com.meltarix.portal.core;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailDraftSyncModuleAdapter_Factory implements Factory<MailDraftSyncModuleAdapter> {
    /**
     * Supplies the Context given as the adapter's first constructor argument.
     */
    private final Provider<Context> contextProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<CrashManager> crashManagerProvider;

    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    public MailDraftSyncModuleAdapter_Factory(
            Provider<Context> contextProvider,
            Provider<Preferences> preferencesProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.crashManagerProvider = crashManagerProvider;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /**
     * Every call resolves all four providers and builds a new adapter, so any sharing comes only
     * from how the providers are scoped.
     */
    @Override
    public MailDraftSyncModuleAdapter get() {
        return new MailDraftSyncModuleAdapter(
                contextProvider.get(),
                preferencesProvider.get(),
                crashManagerProvider.get(),
                mailCommunicatorProvider.get());
    }

    public static MailDraftSyncModuleAdapter_Factory create(
            Provider<Context> contextProvider,
            Provider<Preferences> preferencesProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        return new MailDraftSyncModuleAdapter_Factory(
                contextProvider,
                preferencesProvider,
                crashManagerProvider,
                mailCommunicatorProvider);
    }

    /**
     * Skips the providers and passes the given values straight to the adapter constructor, in the
     * same order.
     */
    public static MailDraftSyncModuleAdapter newInstance(
            Context context,
            Preferences preferences,
            CrashManager crashManager,
            MailCommunicatorProvider mailCommunicator) {
        return new MailDraftSyncModuleAdapter(context, preferences, crashManager, mailCommunicator);
    }
}
