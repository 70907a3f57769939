/*
 * Creates RetryCommandsScheduler objects from an Android Context provider. The Context is resolved
 * only when get() runs, and newInstance() takes one directly.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetryCommandsScheduler_Factory implements Factory<RetryCommandsScheduler> {
  private final Provider<Context> contextProvider;

  public RetryCommandsScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RetryCommandsScheduler get() {
    // Each call builds a new scheduler around whichever Context the provider returns.
    return new RetryCommandsScheduler(contextProvider.get());
  }

  public static RetryCommandsScheduler_Factory create(Provider<Context> contextProvider) {
    return new RetryCommandsScheduler_Factory(contextProvider);
  }

  public static RetryCommandsScheduler newInstance(Context context) {
    return new RetryCommandsScheduler(context);
  }
}
