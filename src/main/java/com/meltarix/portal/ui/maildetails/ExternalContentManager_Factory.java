/*
 * Dagger factory that builds an ExternalContentManager from providers of its two dependencies.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalContentManager_Factory implements Factory<ExternalContentManager> {
    private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

    private final Provider<Preferences> preferencesProvider;

    public ExternalContentManager_Factory(Provider<KnownReceiversRepo> knownReceiversRepoProvider,
                                          Provider<Preferences> preferencesProvider) {
        this.knownReceiversRepoProvider = knownReceiversRepoProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Each call pulls both dependencies from their providers and builds a new manager; the factory
     * itself caches nothing.
     */
    @Override
    public ExternalContentManager get() {
        return newInstance(knownReceiversRepoProvider.get(), preferencesProvider.get());
    }

    /**
     * Static entry point for wiring the factory. It only stores the providers, so no dependency is
     * resolved until get is called.
     */
    public static ExternalContentManager_Factory create(Provider<KnownReceiversRepo> knownReceiversRepoProvider,
                                                        Provider<Preferences> preferencesProvider) {
        return new ExternalContentManager_Factory(knownReceiversRepoProvider, preferencesProvider);
    }

    /**
     * Builds a manager directly from the given dependencies, bypassing the providers. Note the
     * constructor order: the repository comes first, then preferences.
     */
    public static ExternalContentManager newInstance(KnownReceiversRepo knownReceiversRepo,
                                                     Preferences preferences) {
        return new ExternalContentManager(knownReceiversRepo, preferences);
    }
}
