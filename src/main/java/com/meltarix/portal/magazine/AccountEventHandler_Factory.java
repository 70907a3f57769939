/*
 * Supplies AccountEventHandler instances through dagger's Factory interface by holding one
 * Provider per constructor dependency. get() resolves all five providers and passes the values to
 * newInstance, so each call builds a fresh handler. Each provider's own scoping decides whether
 * its dependencies are shared. create() only wraps providers, while newInstance() builds directly
 * from values that are already resolved.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountEventHandler_Factory implements Factory<AccountEventHandler> {
    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

    private final Provider<NewsPushCommandWrapper> newsPushCommandWrapperProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<Tracker> trackerHelperProvider;

    /**
     * The parameter order must match the AccountEventHandler constructor: feature manager, push
     * account manager, preferences, command wrapper, tracker. The field declarations are in a
     * different order, which does not matter.
     */
    public AccountEventHandler_Factory(
            Provider<FeatureManager> featureManagerProvider,
            Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
            Provider<Preferences> preferencesProvider,
            Provider<NewsPushCommandWrapper> newsPushCommandWrapperProvider,
            Provider<Tracker> trackerHelperProvider) {
        this.featureManagerProvider = featureManagerProvider;
        this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.newsPushCommandWrapperProvider = newsPushCommandWrapperProvider;
        this.trackerHelperProvider = trackerHelperProvider;
    }

    @Override
    public AccountEventHandler get() {
        // Providers are queried on every get() call, not cached here, so repeated calls can yield
        // different handler instances.
        return newInstance(
                        featureManagerProvider.get(),
                        magazinePushAccountManagerProvider.get(),
                        preferencesProvider.get(),
                        newsPushCommandWrapperProvider.get(),
                        trackerHelperProvider.get());
    }

    public static AccountEventHandler_Factory create(
            Provider<FeatureManager> featureManagerProvider,
            Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
            Provider<Preferences> preferencesProvider,
            Provider<NewsPushCommandWrapper> newsPushCommandWrapperProvider,
            Provider<Tracker> trackerHelperProvider) {
        return new AccountEventHandler_Factory(
                featureManagerProvider,
                magazinePushAccountManagerProvider,
                preferencesProvider,
                newsPushCommandWrapperProvider,
                trackerHelperProvider);
    }

    /**
     * This is a plain constructor call with no provider lookups, so arguments are used exactly as
     * given.
     */
    public static AccountEventHandler newInstance(
            FeatureManager featureManager,
            MagazinePushAccountManager magazinePushAccountManager,
            Preferences preferences,
            NewsPushCommandWrapper newsPushCommandWrapper,
            Tracker trackerHelper) {
        return new AccountEventHandler(
                featureManager, magazinePushAccountManager, preferences, newsPushCommandWrapper, trackerHelper);
    }
}
