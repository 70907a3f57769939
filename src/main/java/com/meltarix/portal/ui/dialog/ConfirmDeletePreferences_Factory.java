/*
 * Supplies ConfirmDeletePreferences through Dagger's Factory. Every get() takes a Context from the
 * provider and builds a new instance, with nothing cached. create wraps a provider, and
 * newInstance builds straight from a given Context.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmDeletePreferences_Factory implements Factory<ConfirmDeletePreferences> {
  private final Provider<Context> contextProvider;

  public ConfirmDeletePreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfirmDeletePreferences get() {
    return newInstance(contextProvider.get());
  }

  public static ConfirmDeletePreferences_Factory create(Provider<Context> contextProvider) {
    return new ConfirmDeletePreferences_Factory(contextProvider);
  }

  public static ConfirmDeletePreferences newInstance(Context context) {
    return new ConfirmDeletePreferences(context);
  }
}
