/*
 * Sets MediaStoreHelper's context field from a Provider. injectMembers takes one Context from the
 * provider on each call and passes it to the static injectContext, which writes the field
 * directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaStoreHelper_MembersInjector implements MembersInjector<MediaStoreHelper> {
  private final Provider<Context> contextProvider;

  public MediaStoreHelper_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MediaStoreHelper> create(Provider<Context> contextProvider) {
    return new MediaStoreHelper_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MediaStoreHelper instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MediaStoreHelper instance, Context context) {
    // The field is package-visible, so this class in the same package can assign it.
    instance.context = context;
  }
}
