/*
 * Supplies PgpKeyImport objects for Dagger. Every get() call resolves a
 * TokenizedAttachmentUriCreator provider and a Context provider and passes both to a new
 * PgpKeyImport.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.Context;

import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PgpKeyImport_Factory implements Factory<PgpKeyImport> {
  private final Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;

  private final Provider<Context> contextProvider;

  public PgpKeyImport_Factory(
      Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider,
      Provider<Context> contextProvider) {
    this.tokenizedAttachmentUriCreatorProvider = tokenizedAttachmentUriCreatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PgpKeyImport get() {
    // The uri creator is requested before the Context, and no instance is kept, so each call
    // returns a separate PgpKeyImport.
    return new PgpKeyImport(tokenizedAttachmentUriCreatorProvider.get(), contextProvider.get());
  }

  public static PgpKeyImport_Factory create(
      Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider,
      Provider<Context> contextProvider) {
    return new PgpKeyImport_Factory(tokenizedAttachmentUriCreatorProvider, contextProvider);
  }

  /**
   * Builds directly from values already in hand; the providers held by a factory instance play no
   * part.
   */
  public static PgpKeyImport newInstance(TokenizedAttachmentUriCreator tokenizedAttachmentUriCreator,
      Context context) {
    return new PgpKeyImport(tokenizedAttachmentUriCreator, context);
  }
}
