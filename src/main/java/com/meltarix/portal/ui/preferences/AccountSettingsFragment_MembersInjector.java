/*
 * Fills the eleven injected fields of an AccountSettingsFragment from Dagger providers.
 * Construction, directly or through create, only records the providers. injectMembers then calls
 * get() on each provider once and hands the result to a matching static setter that assigns the
 * fragment field. No base-class injector is called, so this class sets every field the fragment
 * receives, in the order the providers are declared. Each injectMembers call asks the providers
 * again, so a fragment injected twice holds whatever its providers returned the second time.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Has no mutable state, because the provider fields are final and fixed at construction, so the
 * same injector can be applied to any number of fragments.
 */
public final class AccountSettingsFragment_MembersInjector implements MembersInjector<AccountSettingsFragment> {

    /**
     * Feeds the field named trackerHelper, typed Tracker. Unlike the activity injector, no second
     * tracker field is filled from this provider.
     */
    private final Provider<Tracker> trackerHelperProvider;
    private final Provider<AccountProviderClient> accountProviderClientProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<HostApi> hostApiProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;
    private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;
    private final Provider<CalDavConfigBlock> calDavConfigBlockProvider;
    private final Provider<PayMailManager> payMailManagerProvider;
    private final Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider;
    private final  Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

    /**
     * Stores the providers without calling them, so dependencies are not resolved until a fragment
     * is injected.
     */
    public AccountSettingsFragment_MembersInjector(
            Provider<Tracker> trackerHelperProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<Preferences> preferencesProvider,
            Provider<HostApi> hostApiProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
            Provider<CardDavConfigBlock> cardDavConfigBlockProvider,
            Provider<CalDavConfigBlock> calDavConfigBlockProvider,
            Provider<PayMailManager> payMailManagerProvider,
            Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider,
            Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider
    ) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.hostApiProvider = hostApiProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
        this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
        this.calDavConfigBlockProvider = calDavConfigBlockProvider;
        this.payMailManagerProvider = payMailManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
    }

    /**
     * Static factory that forwards its arguments unchanged to the constructor. The parameter order
     * must stay in step with the constructor's, although distinct provider types turn a swap into
     * a compile error.
     */
    public static MembersInjector<AccountSettingsFragment> create(
            Provider<Tracker> trackerHelperProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<Preferences> preferencesProvider,
            Provider<HostApi> hostApiProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
            Provider<CardDavConfigBlock> cardDavConfigBlockProvider,
            Provider<CalDavConfigBlock> calDavConfigBlockProvider,
            Provider<PayMailManager> payMailManagerProvider,
            Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider,
            Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
        return new AccountSettingsFragment_MembersInjector(
           trackerHelperProvider, accountProviderClientProvider, preferencesProvider, hostApiProvider,
                featureManagerProvider, smartInboxPermissionStoreProvider, cardDavConfigBlockProvider,
                calDavConfigBlockProvider, payMailManagerProvider, viewModelFactoryProvider,
                playStoreAvailabilityHelperProvider
        );
    }

    @Override
    public void injectMembers(AccountSettingsFragment instance) {
        // Each line pulls one value and assigns it at once. If a provider's get() throws, the
        // fields after it stay unset and the fragment is left partly injected.
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectAccountProviderClient(instance, accountProviderClientProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectHostApi(instance, hostApiProvider.get());
        injectFeatureManager(instance, featureManagerProvider.get());
        injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
        injectCalDavConfigBlock(instance, calDavConfigBlockProvider.get());
        injectPayMailManager(instance, payMailManagerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
    }

    /**
     * Each setter below is public and static, so other injectors can reuse it the way the activity
     * injectors reuse BaseActivity_MembersInjector. The direct assignments require the fragment
     * fields to be visible within this package.
     */
    public static void injectTrackerHelper(AccountSettingsFragment instance, Tracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }

    public static void injectAccountProviderClient(AccountSettingsFragment instance,
                                                   AccountProviderClient accountProviderClient) {
        instance.accountProviderClient = accountProviderClient;
    }

    public static void injectPreferences(AccountSettingsFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectHostApi(AccountSettingsFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }

    public static void injectFeatureManager(AccountSettingsFragment instance, FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }

    /**
     * Stores the reference as given, with no validation or copy, and the two config-block setters
     * below work the same way.
     */
    public static void injectSmartInboxPermissionStore(
            AccountSettingsFragment instance,
            SmartInboxPermissionStore smartInboxPermissionStore
    ) {
        instance.smartInboxPermissionStore = smartInboxPermissionStore;
    }

    public static void injectCardDavConfigBlock(
            AccountSettingsFragment instance,
            CardDavConfigBlock cardDavConfigBlock
    ) {
        instance.cardDavConfigBlock = cardDavConfigBlock;
    }

    public static void injectCalDavConfigBlock(
            AccountSettingsFragment instance,
            CalDavConfigBlock calDavConfigBlock
    ) {
        instance.calDavConfigBlock = calDavConfigBlock;
    }

    public static void injectPayMailManager(AccountSettingsFragment instance, PayMailManager payMailManager) {
        instance.payMailManager = payMailManager;
    }

    public static void injectViewModelFactory(
            AccountSettingsFragment instance,
            AccountSettingsViewModelFactory viewModelFactory
    ) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Comes last both in the provider list and in injectMembers. Adding a dependency means
     * extending the field list, the constructor, create, injectMembers and a setter together.
     */
    public static void injectPlayStoreAvailabilityHelper(
            AccountSettingsFragment instance,
            PlayStoreAvailabilityHelper playStoreAvailabilityHelper
    ) {
        instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
    }
}
