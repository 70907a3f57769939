/*
 * Dagger Factory for MediaObservingServiceController. create stores the Context provider, and get
 * reads it on every call and passes the value through newInstance, so each get builds a new
 * controller. newInstance also serves callers that already hold a Context.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaObservingServiceController_Factory implements Factory<MediaObservingServiceController> {
  private final Provider<Context> contextProvider;

  public MediaObservingServiceController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaObservingServiceController get() {
    return newInstance(contextProvider.get());
  }

  public static MediaObservingServiceController_Factory create(Provider<Context> contextProvider) {
    return new MediaObservingServiceController_Factory(contextProvider);
  }

  public static MediaObservingServiceController newInstance(Context context) {
    return new MediaObservingServiceController(context);
  }
}
