/*
 * Produces DraftOperationEnqueuer objects, each wired with a DraftOperationFactory, an
 * OperationQueue and an Android Context taken from three providers. The providers are captured
 * once in the constructor and queried on every get(), so dependency lookup happens per instance
 * rather than when the factory itself is built. create() and the constructor are equivalent entry
 * points, and newInstance() accepts resolved objects.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue;

import android.content.Context;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftOperationEnqueuer_Factory implements Factory<DraftOperationEnqueuer> {
  private final Provider<DraftOperationFactory> draftOperationFactoryProvider;

  private final Provider<OperationQueue> queueProvider;

  private final Provider<Context> contextProvider;

  public DraftOperationEnqueuer_Factory(
      Provider<DraftOperationFactory> draftOperationFactoryProvider,
      Provider<OperationQueue> queueProvider, Provider<Context> contextProvider) {
    this.draftOperationFactoryProvider = draftOperationFactoryProvider;
    this.queueProvider = queueProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DraftOperationEnqueuer get() {
    // The argument order here (operation factory, queue, context) must track the enqueuer
    // constructor's parameter list.
    return new DraftOperationEnqueuer(draftOperationFactoryProvider.get(), queueProvider.get(), contextProvider.get());
  }

  public static DraftOperationEnqueuer_Factory create(
      Provider<DraftOperationFactory> draftOperationFactoryProvider,
      Provider<OperationQueue> queueProvider, Provider<Context> contextProvider) {
    return new DraftOperationEnqueuer_Factory(draftOperationFactoryProvider, queueProvider, contextProvider);
  }

  public static DraftOperationEnqueuer newInstance(DraftOperationFactory draftOperationFactory,
      OperationQueue queue, Context context) {
    return new DraftOperationEnqueuer(draftOperationFactory, queue, context);
  }
}
