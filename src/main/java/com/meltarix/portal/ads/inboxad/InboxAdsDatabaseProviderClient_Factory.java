/*
 * Supplies InboxAdsDatabaseProviderClient objects to Dagger. Each get() call pulls a Context from
 * the held provider and builds a new client, so no instance is cached here.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxAdsDatabaseProviderClient_Factory implements Factory<InboxAdsDatabaseProviderClient> {
  private final Provider<Context> contextProvider;

  public InboxAdsDatabaseProviderClient_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InboxAdsDatabaseProviderClient get() {
    return newInstance(contextProvider.get());
  }

  public static InboxAdsDatabaseProviderClient_Factory create(
      Provider<Context> contextProvider) {
    return new InboxAdsDatabaseProviderClient_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context and need no provider.
   */
  public static InboxAdsDatabaseProviderClient newInstance(Context context) {
    return new InboxAdsDatabaseProviderClient(context);
  }
}
