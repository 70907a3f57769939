/*
 * Creates DraftsDeletionActionHandler objects for Dagger from a DraftRepo provider; get resolves
 * the repo and calls newInstance, which direct callers can use to supply their own repo.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftsDeletionActionHandler_Factory
    implements Factory<DraftsDeletionActionHandler> {
    private final Provider<DraftRepo> draftRepoProvider;

    public DraftsDeletionActionHandler_Factory(Provider<DraftRepo> draftRepoProvider) {
        this.draftRepoProvider = draftRepoProvider;
    }

    @Override
    public DraftsDeletionActionHandler get() {
        // The repo provider is queried on each call, so whether handlers share one DraftRepo
        // depends on that provider's binding.
        return newInstance(draftRepoProvider.get());
    }

    public static DraftsDeletionActionHandler_Factory create(
        Provider<DraftRepo> draftRepoProvider) {
        return new DraftsDeletionActionHandler_Factory(draftRepoProvider);
    }

    public static DraftsDeletionActionHandler newInstance(DraftRepo draftRepo) {
        return new DraftsDeletionActionHandler(draftRepo);
    }
}
