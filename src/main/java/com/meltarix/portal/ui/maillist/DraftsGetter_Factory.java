/*
 * Builds DraftsGetter objects from a DraftItemConverter and a DraftRepo. The constructor and
 * create only store the two providers. get resolves them in that order and passes the results to
 * newInstance, which is also open to callers that already hold both objects.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftsGetter_Factory implements Factory<DraftsGetter> {
    private final Provider<DraftItemConverter> draftItemConverterProvider;

    private final Provider<DraftRepo> draftRepoProvider;

    public DraftsGetter_Factory(Provider<DraftItemConverter> draftItemConverterProvider,
        Provider<DraftRepo> draftRepoProvider) {
        this.draftItemConverterProvider = draftItemConverterProvider;
        this.draftRepoProvider = draftRepoProvider;
    }

    @Override
    public DraftsGetter get() {
        // Both providers are read once per call.
        return newInstance(draftItemConverterProvider.get(), draftRepoProvider.get());
    }

    public static DraftsGetter_Factory create(
        Provider<DraftItemConverter> draftItemConverterProvider,
        Provider<DraftRepo> draftRepoProvider) {
        return new DraftsGetter_Factory(draftItemConverterProvider, draftRepoProvider);
    }

    /**
     * The argument order here, converter then repo, must match the DraftsGetter constructor.
     */
    public static DraftsGetter newInstance(DraftItemConverter draftItemConverter,
        DraftRepo draftRepo) {
        return new DraftsGetter(draftItemConverter, draftRepo);
    }
}
