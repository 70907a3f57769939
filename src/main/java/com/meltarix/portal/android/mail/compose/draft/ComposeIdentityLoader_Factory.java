/*
 * Builds ComposeIdentityLoader objects for Dagger: get() asks the two held providers for a
 * MailIdentitiesDao and an Rfc822TokenWrapper, in that order, and passes both to newInstance.
 * newInstance calls the constructor with new, so each get() yields a distinct loader.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.database.dao.MailIdentitiesDao;
import com.meltarix.portal.android.mail.compose.draft.wrapper.Rfc822TokenWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeIdentityLoader_Factory implements Factory<ComposeIdentityLoader> {
  private final Provider<MailIdentitiesDao> identitiesDaoProvider;

  private final Provider<Rfc822TokenWrapper> rfc822TokenWrapperProvider;

  public ComposeIdentityLoader_Factory(Provider<MailIdentitiesDao> identitiesDaoProvider,
      Provider<Rfc822TokenWrapper> rfc822TokenWrapperProvider) {
    this.identitiesDaoProvider = identitiesDaoProvider;
    this.rfc822TokenWrapperProvider = rfc822TokenWrapperProvider;
  }

  @Override
  public ComposeIdentityLoader get() {
    // The providers are asked on every call, not once when the factory is built, so a later get()
    // gets whatever the providers hand out at that time.
    return newInstance(identitiesDaoProvider.get(), rfc822TokenWrapperProvider.get());
  }

  public static ComposeIdentityLoader_Factory create(
      Provider<MailIdentitiesDao> identitiesDaoProvider,
      Provider<Rfc822TokenWrapper> rfc822TokenWrapperProvider) {
    return new ComposeIdentityLoader_Factory(identitiesDaoProvider, rfc822TokenWrapperProvider);
  }

  public static ComposeIdentityLoader newInstance(MailIdentitiesDao identitiesDao,
      Rfc822TokenWrapper rfc822TokenWrapper) {
    return new ComposeIdentityLoader(identitiesDao, rfc822TokenWrapper);
  }
}
