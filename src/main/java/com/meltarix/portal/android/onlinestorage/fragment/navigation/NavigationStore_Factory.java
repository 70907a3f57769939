/*
 * Builds NavigationStore objects from an Android Context. get pulls the context from its provider
 * and creates a new store, while newInstance does the same for a context the caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationStore_Factory implements Factory<NavigationStore> {
  private final Provider<Context> contextProvider;

  public NavigationStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NavigationStore get() {
    return newInstance(contextProvider.get());
  }

  public static NavigationStore_Factory create(Provider<Context> contextProvider) {
    return new NavigationStore_Factory(contextProvider);
  }

  public static NavigationStore newInstance(Context context) {
    return new NavigationStore(context);
  }
}
