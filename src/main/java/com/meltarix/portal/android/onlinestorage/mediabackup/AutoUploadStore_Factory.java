/*
 * Creates an AutoUploadStore from a Context. get() resolves the Context from its provider on every
 * call and returns a new store each time. newInstance does the construction without a provider.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadStore_Factory implements Factory<AutoUploadStore> {
  private final Provider<Context> contextProvider;

  public AutoUploadStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoUploadStore get() {
    return newInstance(contextProvider.get());
  }

  public static AutoUploadStore_Factory create(Provider<Context> contextProvider) {
    return new AutoUploadStore_Factory(contextProvider);
  }

  public static AutoUploadStore newInstance(Context context) {
    return new AutoUploadStore(context);
  }
}
