/*
 * Supplies ContactLoader objects: each get() pulls a Context from the held provider and builds a
 * fresh ContactLoader from it.
 */
package com.meltarix.portal.android.mail.compose.draft;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactLoader_Factory implements Factory<ContactLoader> {
  private final Provider<Context> contextProvider;

  public ContactLoader_Factory(Provider<Context> contextProvider) {
    // The provider is stored without a null check, so a null provider fails with a
    // NullPointerException only when get() runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactLoader get() {
    return newInstance(contextProvider.get());
  }

  public static ContactLoader_Factory create(Provider<Context> contextProvider) {
    return new ContactLoader_Factory(contextProvider);
  }

  public static ContactLoader newInstance(Context context) {
    return new ContactLoader(context);
  }
}
