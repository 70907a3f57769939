/*
 * Dagger factory that builds a FolderManagerOpener from a Context provider; get() fetches the
 * context again and constructs a new instance on each call, while newInstance takes the context
 * directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderManagerOpener_Factory implements Factory<FolderManagerOpener> {
  private final Provider<Context> contextProvider;

  public FolderManagerOpener_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderManagerOpener get() {
    return newInstance(contextProvider.get());
  }

  public static FolderManagerOpener_Factory create(Provider<Context> contextProvider) {
    return new FolderManagerOpener_Factory(contextProvider);
  }

  public static FolderManagerOpener newInstance(Context context) {
    return new FolderManagerOpener(context);
  }
}
