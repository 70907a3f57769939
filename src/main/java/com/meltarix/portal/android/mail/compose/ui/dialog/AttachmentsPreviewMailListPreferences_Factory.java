/*
 * Builds AttachmentsPreviewMailListPreferences objects for Dagger: get() resolves a Context from
 * the stored provider and hands it to newInstance, which calls the constructor.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentsPreviewMailListPreferences_Factory implements Factory<AttachmentsPreviewMailListPreferences> {
  private final Provider<Context> contextProvider;

  public AttachmentsPreviewMailListPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentsPreviewMailListPreferences get() {
    // The Context is looked up when get() is called, not when the factory is created, and every
    // call returns a new preferences object.
    return newInstance(contextProvider.get());
  }

  public static AttachmentsPreviewMailListPreferences_Factory create(
      Provider<Context> contextProvider) {
    return new AttachmentsPreviewMailListPreferences_Factory(contextProvider);
  }

  public static AttachmentsPreviewMailListPreferences newInstance(Context context) {
    return new AttachmentsPreviewMailListPreferences(context);
  }
}
