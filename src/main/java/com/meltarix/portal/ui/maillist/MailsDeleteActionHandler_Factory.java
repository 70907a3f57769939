/*
 * Supplies MailsDeleteActionHandler objects built from a PersistentCommandEnqueuer and a
 * MailProviderClient. The factory keeps providers rather than values, so both dependencies are
 * resolved only when get runs, enqueuer first. The results then go to newInstance, which direct
 * callers may also use.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailsDeleteActionHandler_Factory
    implements Factory<MailsDeleteActionHandler> {
    private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private final Provider<MailProviderClient> mailProviderClientProvider;

    public MailsDeleteActionHandler_Factory(
        Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
        Provider<MailProviderClient> mailProviderClientProvider) {
        this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
        this.mailProviderClientProvider = mailProviderClientProvider;
    }

    @Override
    public MailsDeleteActionHandler get() {
        // A new handler is constructed on every call; whether handlers share the enqueuer or the
        // client is decided by their providers.
        return newInstance(persistentCommandEnqueuerProvider.get(), mailProviderClientProvider.get());
    }

    public static MailsDeleteActionHandler_Factory create(
        Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
        Provider<MailProviderClient> mailProviderClientProvider) {
        return new MailsDeleteActionHandler_Factory(
            persistentCommandEnqueuerProvider,
            mailProviderClientProvider);
    }

    /**
     * The argument order, enqueuer then provider client, follows the handler constructor.
     */
    public static MailsDeleteActionHandler newInstance(
        PersistentCommandEnqueuer persistentCommandEnqueuer,
        MailProviderClient mailProviderClient) {
        return new MailsDeleteActionHandler(persistentCommandEnqueuer, mailProviderClient);
    }
}
