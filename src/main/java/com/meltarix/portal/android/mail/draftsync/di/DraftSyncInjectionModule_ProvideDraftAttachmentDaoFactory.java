/*
 * Obtains the draft attachment DAO from a draft database supplied by another provider, through the
 * module's provideDraftAttachmentDao, and rejects a null result.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import com.meltarix.portal.android.mail.draftsync.DraftDatabase;
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftAttachmentDaoFactory implements Factory<DraftAttachmentDao> {
    private final DraftSyncInjectionModule module;
    private final Provider<DraftDatabase> dbProvider;

    public DraftSyncInjectionModule_ProvideDraftAttachmentDaoFactory(DraftSyncInjectionModule module,
                                                                     Provider<DraftDatabase> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public DraftAttachmentDao get() {
        // Takes a provider rather than a database so the database is only built when a DAO is
        // first requested; in the component that provider is DoubleCheck-wrapped and shared with
        // the draft DAO factory.
        return provideDraftAttachmentDao(module, dbProvider.get());
    }

    public static DraftSyncInjectionModule_ProvideDraftAttachmentDaoFactory create(DraftSyncInjectionModule module,
                                                                                   Provider<DraftDatabase> dbProvider) {
        return new DraftSyncInjectionModule_ProvideDraftAttachmentDaoFactory(module, dbProvider);
    }

    public static DraftAttachmentDao provideDraftAttachmentDao(DraftSyncInjectionModule instance, DraftDatabase db) {
        // A null DAO from the module throws NullPointerException with a fixed message instead of
        // being passed on.
        return Preconditions.checkNotNull(instance.provideDraftAttachmentDao(db), "Cannot return null from a non-@Nullable @Provides method");
    }
}
