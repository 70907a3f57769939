/*
 * Dagger factory that builds a MailListProcessor from seven providers, one per constructor
 * dependency. get resolves every provider and delegates to newInstance, which calls the
 * constructor with the same argument order. create offers a static way to build the factory from
 * the same providers.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The shown code holds no instance cache, so each get call produces a new processor with its own
 * pipeline and state.
 */
public final class MailListProcessor_Factory implements Factory<MailListProcessor> {
    private final Provider<FolderHelperWrapper> folderHelperProvider;

    private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

    private final Provider<FolderProviderClient> folderProviderClientProvider;

    private final Provider<MailPclMessageProvider> mailPclMessageProvider;

    private final Provider<MailListInboxAdItemConverterFactory> converterFactoryProvider;

    private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

    private final Provider<MailListActionProvider> mailListActionProvider;

    public MailListProcessor_Factory(Provider<FolderHelperWrapper> folderHelperProvider,
                                     Provider<ContactBadgeHelper> contactBadgeHelperProvider,
                                     Provider<FolderProviderClient> folderProviderClientProvider,
                                     Provider<MailPclMessageProvider> mailPclMessageProvider,
                                     Provider<MailListInboxAdItemConverterFactory> converterFactoryProvider,
                                     Provider<TrustedDialogRepo> trustedDialogRepoProvider,
                                     Provider<MailListActionProvider> mailListActionProvider) {
        this.folderHelperProvider = folderHelperProvider;
        this.contactBadgeHelperProvider = contactBadgeHelperProvider;
        this.folderProviderClientProvider = folderProviderClientProvider;
        this.mailPclMessageProvider = mailPclMessageProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.trustedDialogRepoProvider = trustedDialogRepoProvider;
        this.mailListActionProvider = mailListActionProvider;
    }

    /**
     * Calls get on each provider per invocation, so dependency scoping is decided by the providers
     * passed in, not by this factory.
     */
    @Override
    public MailListProcessor get() {
        return newInstance(folderHelperProvider.get(), contactBadgeHelperProvider.get(),
            folderProviderClientProvider.get(), mailPclMessageProvider.get(),
            converterFactoryProvider.get(), trustedDialogRepoProvider.get(), mailListActionProvider.get());
    }

    /**
     * Same as the constructor; it exists so generated component code can obtain the factory
     * through a static method.
     */
    public static MailListProcessor_Factory create(Provider<FolderHelperWrapper> folderHelperProvider,
                                                   Provider<ContactBadgeHelper> contactBadgeHelperProvider,
                                                   Provider<FolderProviderClient> folderProviderClientProvider,
                                                   Provider<MailPclMessageProvider> mailPclMessageProvider,
                                                   Provider<MailListInboxAdItemConverterFactory> converterFactoryProvider,
                                                   Provider<TrustedDialogRepo> trustedDialogRepoProvider,
                                                   Provider<MailListActionProvider> mailListActionProvider) {
        return new MailListProcessor_Factory(folderHelperProvider, contactBadgeHelperProvider,
            folderProviderClientProvider, mailPclMessageProvider, converterFactoryProvider,
            trustedDialogRepoProvider, mailListActionProvider);
    }

    /**
     * Builds a processor directly from resolved dependencies. The arguments are passed in the
     * constructor's order, which has the converter factory before the trusted-dialog repository.
     */
    public static MailListProcessor newInstance(FolderHelperWrapper folderHelperWrapper,
                                                ContactBadgeHelper contactBadgeHelper,
                                                FolderProviderClient folderProviderClient,
                                                MailPclMessageProvider mailPclMessageProvider,
                                                MailListInboxAdItemConverterFactory converterFactory,
                                                TrustedDialogRepo trustedDialogRepo,
                                                MailListActionProvider actionProvider) {
        return new MailListProcessor(folderHelperWrapper, contactBadgeHelper, folderProviderClient,
            mailPclMessageProvider, converterFactory, trustedDialogRepo, actionProvider);
    }
}
