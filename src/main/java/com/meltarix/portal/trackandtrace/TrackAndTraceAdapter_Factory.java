/*
 * Creates TrackAndTraceAdapter objects for Dagger. get() reads a MailCommunicatorProvider from its
 * Dagger provider on every call and builds a new adapter with it. Adapters made by this factory
 * are therefore never the same object. The communicator inside them may still be shared, depending
 * on how its provider is bound.
 */
package com.meltarix.portal.trackandtrace;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackAndTraceAdapter_Factory implements Factory<TrackAndTraceAdapter> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public TrackAndTraceAdapter_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public TrackAndTraceAdapter get() {
    return newInstance(mailCommunicatorProvider.get());
  }

  public static TrackAndTraceAdapter_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new TrackAndTraceAdapter_Factory(mailCommunicatorProvider);
  }

  public static TrackAndTraceAdapter newInstance(MailCommunicatorProvider mailCommunicatorProvider) {
    return new TrackAndTraceAdapter(mailCommunicatorProvider);
  }
}
