/*
 * Produces DraftLoader objects from three providers: the draft repository, the draft
 * representation converter and the identity filter. get() asks each provider once, in that order,
 * and newInstance then calls the DraftLoader constructor. Every call returns a new loader, built
 * with whatever the providers return at that moment.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.mail.compose.helper.IdentityFilter;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftLoader_Factory implements Factory<DraftLoader> {
  private final Provider<DraftRepo> draftRepoProvider;

  private final Provider<DraftRepresentationConverter> draftRepresentationConverterProvider;

  private final Provider<IdentityFilter> identityFilterProvider;

  /**
   * The constructor only stores the providers and fetches nothing, so building the factory is
   * cheap and works before any dependency can be created.
   */
  public DraftLoader_Factory(Provider<DraftRepo> draftRepoProvider,
      Provider<DraftRepresentationConverter> draftRepresentationConverterProvider,
      Provider<IdentityFilter> identityFilterProvider) {
    this.draftRepoProvider = draftRepoProvider;
    this.draftRepresentationConverterProvider = draftRepresentationConverterProvider;
    this.identityFilterProvider = identityFilterProvider;
  }

  @Override
  public DraftLoader get() {
    return newInstance(draftRepoProvider.get(), draftRepresentationConverterProvider.get(), identityFilterProvider.get());
  }

  public static DraftLoader_Factory create(Provider<DraftRepo> draftRepoProvider,
      Provider<DraftRepresentationConverter> draftRepresentationConverterProvider,
      Provider<IdentityFilter> identityFilterProvider) {
    return new DraftLoader_Factory(draftRepoProvider, draftRepresentationConverterProvider, identityFilterProvider);
  }

  public static DraftLoader newInstance(DraftRepo draftRepo,
      DraftRepresentationConverter draftRepresentationConverter, IdentityFilter identityFilter) {
    return new DraftLoader(draftRepo, draftRepresentationConverter, identityFilter);
  }
}
