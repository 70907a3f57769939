/*
 * Assembles a MailListActionProvider from seven dependencies: a Context, the draft repository,
 * getters for drafts and mails, delete handlers for mails and drafts, and the feature manager.
 * Several of these types, such as DraftsGetter, MailsGetter and the two delete handlers, also have
 * factories in this package. Resolving them through their providers may therefore build their own
 * dependency chains first. The constructor only stores providers, and get resolves them in
 * declaration order.
 */
package com.meltarix.portal.ui.maillist;

import android.content.Context;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailListActionProvider_Factory implements Factory<MailListActionProvider> {
    private final Provider<Context> contextProvider;

    /**
     * The DraftRepo is injected here directly and can also reach the draft getter and draft
     * deletion handler through their own factories, so whether these share one repo depends on how
     * its provider is scoped.
     */
    private final Provider<DraftRepo> draftRepoProvider;

    private final Provider<DraftsGetter> draftsGetterProvider;

    private final Provider<MailsGetter> mailsGetterProvider;

    private final Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider;

    private final Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    public MailListActionProvider_Factory(Provider<Context> contextProvider,
        Provider<DraftRepo> draftRepoProvider, Provider<DraftsGetter> draftsGetterProvider,
        Provider<MailsGetter> mailsGetterProvider,
        Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider,
        Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider,
        Provider<FeatureManager> featureManagerProvider) {
        this.contextProvider = contextProvider;
        this.draftRepoProvider = draftRepoProvider;
        this.draftsGetterProvider = draftsGetterProvider;
        this.mailsGetterProvider = mailsGetterProvider;
        this.mailsDeleteActionHandlerProvider = mailsDeleteActionHandlerProvider;
        this.draftsDeletionActionHandlerProvider = draftsDeletionActionHandlerProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public MailListActionProvider get() {
        // Each provider is called once per get, from context through feature manager, and the
        // values go to newInstance by position.
        return newInstance(
            contextProvider.get(),
            draftRepoProvider.get(),
            draftsGetterProvider.get(),
            mailsGetterProvider.get(),
            mailsDeleteActionHandlerProvider.get(),
            draftsDeletionActionHandlerProvider.get(),
            featureManagerProvider.get());
    }

    /**
     * Returns a new factory per call, holding the given providers unchanged.
     */
    public static MailListActionProvider_Factory create(Provider<Context> contextProvider,
        Provider<DraftRepo> draftRepoProvider, Provider<DraftsGetter> draftsGetterProvider,
        Provider<MailsGetter> mailsGetterProvider,
        Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider,
        Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider,
        Provider<FeatureManager> featureManagerProvider) {
        return new MailListActionProvider_Factory(
            contextProvider,
            draftRepoProvider,
            draftsGetterProvider,
            mailsGetterProvider,
            mailsDeleteActionHandlerProvider,
            draftsDeletionActionHandlerProvider,
            featureManagerProvider);
    }

    /**
     * Lets callers supply every dependency directly; the seven arguments must keep the order of
     * the MailListActionProvider constructor.
     */
    public static MailListActionProvider newInstance(Context context, DraftRepo draftRepo,
        DraftsGetter draftsGetter, MailsGetter mailsGetter,
        MailsDeleteActionHandler mailsDeleteActionHandler,
        DraftsDeletionActionHandler draftsDeletionActionHandler, FeatureManager featureManager) {
        return new MailListActionProvider(
            context,
            draftRepo,
            draftsGetter,
            mailsGetter,
            mailsDeleteActionHandler,
            draftsDeletionActionHandler,
            featureManager);
    }
}
