/*
 * Writes dependencies into the package-visible @Inject fields of an existing UserActionPerformer.
 * injectMembers draws one value from each of eight providers and hands it to a static setter that
 * assigns the matching field. UserActionPerformer_Factory calls the same static setters after
 * constructing an instance, so both paths assign fields identically. The setters write the fields
 * directly, which works only because they sit in the same package as UserActionPerformer and the
 * fields are not private.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserActionPerformer_MembersInjector
        implements MembersInjector<UserActionPerformer> {
    /**
     * Providers are held rather than values so that each injectMembers call resolves its
     * dependencies at that moment.
     */
    private final Provider<Tracker> trackerHelperProvider;

    private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

    private final Provider<AccountProviderClient> accountProviderClientProvider;

    private final Provider<MailApplication> applicationProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    private final Provider<CocosCommandProvider> cocosCommandProvider;

    private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

    /**
     * Only stores the providers; nothing is resolved until injectMembers runs.
     */
    public UserActionPerformer_MembersInjector(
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

    /**
     * Static factory matching the constructor; like it, it calls no provider, so creating the
     * injector resolves nothing from the dependency graph.
     */
    public static MembersInjector<UserActionPerformer> create(
            Provider<Tracker> trackerHelperProvider,
            Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            Provider<AccountProviderClient> accountProviderClientProvider,
            Provider<MailApplication> applicationProvider,
            Provider<Preferences> preferencesProvider,
            Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<CocosCommandProvider> cocosCommandProvider,
            Provider<MailAppMonProxy> mailAppMonProxyProvider) {
        return new UserActionPerformer_MembersInjector(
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
     * Assigns the fields in declaration order and calls each provider's get() exactly once; an
     * exception from any provider stops the sequence, leaving earlier fields set and later ones
     * unchanged.
     */
    @Override
    public void injectMembers(UserActionPerformer instance) {
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
        injectAccountProviderClient(instance, accountProviderClientProvider.get());
        injectApplication(instance, applicationProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        injectCocosCommandProvider(instance, cocosCommandProvider.get());
        injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    }

    /**
     * Each setter overwrites its field unconditionally, including with null, so the last
     * assignment wins, whether it came from here, the factory or the constructor's component
     * injection.
     */
    public static void injectTrackerHelper(UserActionPerformer instance, Tracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }

    public static void injectAttachmentProviderClient(
            UserActionPerformer instance, AttachmentProviderClient attachmentProviderClient) {
        instance.attachmentProviderClient = attachmentProviderClient;
    }

    public static void injectAccountProviderClient(
            UserActionPerformer instance, AccountProviderClient accountProviderClient) {
        instance.accountProviderClient = accountProviderClient;
    }

    public static void injectApplication(
            UserActionPerformer instance, MailApplication application) {
        instance.application = application;
    }

    public static void injectPreferences(UserActionPerformer instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectRxCommandExecutor(
            UserActionPerformer instance, RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }

    public static void injectCocosCommandProvider(
            UserActionPerformer instance, CocosCommandProvider cocosCommandProvider) {
        // The value here is the CocosCommandProvider itself, already obtained from a Provider of
        // that type.
        instance.cocosCommandProvider = cocosCommandProvider;
    }

    public static void injectMailAppMonProxy(
            UserActionPerformer instance, MailAppMonProxy mailAppMonProxy) {
        // This is the last assignment in injectMembers, so if any earlier provider throws, this
        // field keeps its previous value.
        instance.mailAppMonProxy = mailAppMonProxy;
    }
}
