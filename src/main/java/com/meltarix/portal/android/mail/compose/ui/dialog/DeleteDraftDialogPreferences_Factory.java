/*
 * Builds DeleteDraftDialogPreferences objects for Dagger: get() resolves a Context from the stored
 * provider and passes it to newInstance, which runs the constructor.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteDraftDialogPreferences_Factory
    implements Factory<DeleteDraftDialogPreferences> {
  private final Provider<Context> contextProvider;

  public DeleteDraftDialogPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeleteDraftDialogPreferences get() {
    // The factory holds no instance, so each call resolves the Context again and returns a new
    // preferences object.
    return newInstance(contextProvider.get());
  }

  public static DeleteDraftDialogPreferences_Factory create(Provider<Context> contextProvider) {
    return new DeleteDraftDialogPreferences_Factory(contextProvider);
  }

  public static DeleteDraftDialogPreferences newInstance(Context context) {
    return new DeleteDraftDialogPreferences(context);
  }
}
