/*
 * Dagger factory for DraftOperationQueueDependencyHandler. create() always hands out the single
 * static factory, while get() delegates to newInstance(), which builds a new handler with no
 * arguments each time. Any sharing of handlers therefore depends on the scope of the binding, not
 * on this factory.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue;

import dagger.internal.Factory;

/**
 * Factory of the Kotlin-declared {@link DraftOperationQueueDependencyHandler} (Dagger's form; the processor only sees Java sources).
 */
public final class DraftOperationQueueDependencyHandler_Factory implements Factory<DraftOperationQueueDependencyHandler> {
  private static final DraftOperationQueueDependencyHandler_Factory INSTANCE = new DraftOperationQueueDependencyHandler_Factory();

  @Override
  public DraftOperationQueueDependencyHandler get() {
    return newInstance();
  }

  public static DraftOperationQueueDependencyHandler_Factory create() {
    return INSTANCE;
  }

  public static DraftOperationQueueDependencyHandler newInstance() {
    return new DraftOperationQueueDependencyHandler();
  }
}
