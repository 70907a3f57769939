/*
 * Builds AttentionMessageStore objects for Dagger. Each get() takes a Context from the stored
 * provider and passes it to newInstance, which calls the store's constructor.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttentionMessageStore_Factory implements Factory<AttentionMessageStore> {
  private final Provider<Context> contextProvider;

  public AttentionMessageStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AttentionMessageStore get() {
    // The provider is read at call time, not when the factory is built, so each get() uses
    // whatever Context the binding supplies at that moment.
    return newInstance(contextProvider.get());
  }

  public static AttentionMessageStore_Factory create(Provider<Context> contextProvider) {
    return new AttentionMessageStore_Factory(contextProvider);
  }

  public static AttentionMessageStore newInstance(Context context) {
    return new AttentionMessageStore(context);
  }
}
