/*
 * Builds UserActionPerformer objects for the injection graph. It holds one provider for each
 * injected field, and get() creates a fresh instance through newInstance, then assigns every field
 * by calling the static setters of UserActionPerformer_MembersInjector with a value drawn from the
 * matching provider. The static create method is the construction path for callers and is
 * equivalent to the constructor. Because the UserActionPerformer constructor already injects
 * itself from the application component, the values assigned in get() replace the ones set there.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserActionPerformer_Factory implements Factory<UserActionPerformer> {
    private final Provider<Tracker> trackerHelperProvider;

    private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

    private final Provider<AccountProviderClient> accountProviderClientProvider;

    private final Provider<MailApplication> applicationProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    /**
     * Despite its name, this is a Provider whose get() yields the CocosCommandProvider instance
     * stored into the performer.
     */
    private final Provider<CocosCommandProvider> cocosCommandProvider;

    private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

    public UserActionPerformer_Factory(
            Provider<Tracker> trackerHelperProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<MailApplication> applicationProvider,
            Provider<Preferences> preferencesProvider,
            Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<CocosCommandProvider> cocosCommandProvider,
            Provider<MailAppMonProxy> mailAppMonProxyProvider) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.attachmentProviderClientProvider = attachmentProviderClientProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
        this.applicationProvider = applicationProvider;
        this.preferencesProvider = preferencesProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.cocosCommandProvider = cocosCommandProvider;
        this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    }

    @Override
    public UserActionPerformer get() {
        // Construction must come first because the setters write into the instance. Each
        // provider's get() is called once per get() call, so whether the performer shares a
        // dependency with other objects depends on how that provider is bound.
        UserActionPerformer instance = newInstance();
        UserActionPerformer_MembersInjector.injectTrackerHelper(
                instance, trackerHelperProvider.get());
        UserActionPerformer_MembersInjector.injectAttachmentProviderClient(
                instance, attachmentProviderClientProvider.get());
        UserActionPerformer_MembersInjector.injectAccountProviderClient(
                instance, accountProviderClientProvider.get());
        UserActionPerformer_MembersInjector.injectApplication(instance, applicationProvider.get());
        UserActionPerformer_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        UserActionPerformer_MembersInjector.injectRxCommandExecutor(
                instance, rxCommandExecutorProvider.get());
        UserActionPerformer_MembersInjector.injectCocosCommandProvider(
                instance, cocosCommandProvider.get());
        UserActionPerformer_MembersInjector.injectMailAppMonProxy(
                instance, mailAppMonProxyProvider.get());
        return instance;
    }

    /**
     * Static counterpart of the constructor; it only stores the providers and calls none of them,
     * so no dependency is resolved until get() runs.
     */
    public static UserActionPerformer_Factory create(
            Provider<Tracker> trackerHelperProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<MailApplication> applicationProvider,
            Provider<Preferences> preferencesProvider,
            Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<CocosCommandProvider> cocosCommandProvider,
            Provider<MailAppMonProxy> mailAppMonProxyProvider) {
        return new UserActionPerformer_Factory(
                trackerHelperProvider,
                attachmentProviderClientProvider,
                accountProviderClientProvider,
                applicationProvider,
                preferencesProvider,
                rxCommandExecutorProvider,
                cocosCommandProvider,
                mailAppMonProxyProvider);
    }

    /**
     * Plain construction with no provider-supplied fields; the constructor's own component
     * injection is the only thing that fills them here.
     */
    public static UserActionPerformer newInstance() {
        return new UserActionPerformer();
    }
}
