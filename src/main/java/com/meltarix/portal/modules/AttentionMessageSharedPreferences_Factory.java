/*
 * Supplies AttentionMessageSharedPreferences to Dagger. get() asks the held provider for a Context
 * on every call and passes it to newInstance, so each call builds a new object. create only wraps
 * the provider and resolves nothing until get() runs.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttentionMessageSharedPreferences_Factory implements Factory<AttentionMessageSharedPreferences> {
  private final Provider<Context> contextProvider;

  public AttentionMessageSharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AttentionMessageSharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static AttentionMessageSharedPreferences_Factory create(
      Provider<Context> contextProvider) {
    return new AttentionMessageSharedPreferences_Factory(contextProvider);
  }

  public static AttentionMessageSharedPreferences newInstance(Context context) {
    return new AttentionMessageSharedPreferences(context);
  }
}
