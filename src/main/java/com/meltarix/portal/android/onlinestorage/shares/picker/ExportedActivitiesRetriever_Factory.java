/*
 * Supplies ExportedActivitiesRetriever objects to Dagger, each built with the Context that its
 * provider returns at the moment get is called.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExportedActivitiesRetriever_Factory implements Factory<ExportedActivitiesRetriever> {
  private final Provider<Context> contextProvider;

  public ExportedActivitiesRetriever_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExportedActivitiesRetriever get() {
    return newInstance(contextProvider.get());
  }

  public static ExportedActivitiesRetriever_Factory create(Provider<Context> contextProvider) {
    return new ExportedActivitiesRetriever_Factory(contextProvider);
  }

  /**
   * Lets code that already holds a Context build the retriever without going through a provider.
   */
  public static ExportedActivitiesRetriever newInstance(Context context) {
    return new ExportedActivitiesRetriever(context);
  }
}
