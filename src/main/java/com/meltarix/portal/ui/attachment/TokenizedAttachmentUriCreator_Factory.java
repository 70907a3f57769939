/*
 * Creates TokenizedAttachmentUriCreator objects for Dagger from providers of an Android Context,
 * the MailApplication and Preferences. Each get() call asks each provider once and passes the
 * results to a new instance.
 */
package com.meltarix.portal.ui.attachment;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenizedAttachmentUriCreator_Factory implements Factory<TokenizedAttachmentUriCreator> {
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  public TokenizedAttachmentUriCreator_Factory(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenizedAttachmentUriCreator get() {
    // Context and MailApplication come from separate providers, so the creator receives whatever
    // each binding supplies. No link between the two is checked here, and every call yields a new
    // creator.
    return new TokenizedAttachmentUriCreator(contextProvider.get(), applicationProvider.get(), preferencesProvider.get());
  }

  public static TokenizedAttachmentUriCreator_Factory create(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider, Provider<Preferences> preferencesProvider) {
    return new TokenizedAttachmentUriCreator_Factory(contextProvider, applicationProvider, preferencesProvider);
  }

  /**
   * Builds the creator from values already in hand, skipping the providers.
   */
  public static TokenizedAttachmentUriCreator newInstance(Context context,
      MailApplication application, Preferences preferences) {
    return new TokenizedAttachmentUriCreator(context, application, preferences);
  }
}
