/*
 * Produces FolderDao instances: get() pulls a ContentResolver and a Context from the stored
 * providers and passes them through newInstance to the FolderDao constructor, and the static
 * create method returns a factory built around those providers.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderDao_Factory implements Factory<FolderDao> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Context> contextProvider;

  public FolderDao_Factory(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderDao get() {
    // The resolver is read before the context, matching the parameter order of newInstance; each
    // call returns a separate FolderDao.
    return newInstance(contentResolverProvider.get(), contextProvider.get());
  }

  public static FolderDao_Factory create(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    return new FolderDao_Factory(contentResolverProvider, contextProvider);
  }

  public static FolderDao newInstance(ContentResolver contentResolver, Context context) {
    return new FolderDao(contentResolver, context);
  }
}
