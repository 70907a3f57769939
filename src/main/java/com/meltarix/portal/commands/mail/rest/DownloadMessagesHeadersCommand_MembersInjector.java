/*
 * Fills in the single injected field of DownloadMessagesHeadersCommand. It holds a Provider for
 * MailCommunicatorProvider and resolves it each time injectMembers runs. The static setter lets a
 * caller assign an instance directly, without a Provider.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadMessagesHeadersCommand_MembersInjector implements MembersInjector<DownloadMessagesHeadersCommand> {
    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    public DownloadMessagesHeadersCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    public static MembersInjector<DownloadMessagesHeadersCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        return new DownloadMessagesHeadersCommand_MembersInjector(mailCommunicatorProvider);
    }

    @Override
    public void injectMembers(DownloadMessagesHeadersCommand instance) {
        // get() is called on every injection, so each command receives whatever instance the
        // provider supplies at that moment.
        injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    }

    public static void injectMailCommunicatorProvider(DownloadMessagesHeadersCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
        instance.mailCommunicatorProvider = mailCommunicatorProvider;
    }
}
