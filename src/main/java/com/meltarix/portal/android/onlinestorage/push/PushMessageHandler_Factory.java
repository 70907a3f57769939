/*
 * Builds a PushMessageHandler around one WritableSharePushDataHandler: get() resolves the single
 * stored provider and passes its result to newInstance, which constructs a new handler on each
 * call; create wraps the constructor.
 */
package com.meltarix.portal.android.onlinestorage.push;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushMessageHandler_Factory implements Factory<PushMessageHandler> {
  private final Provider<WritableSharePushDataHandler> writableSharePushDataHandlerProvider;

  public PushMessageHandler_Factory(
      Provider<WritableSharePushDataHandler> writableSharePushDataHandlerProvider) {
    this.writableSharePushDataHandlerProvider = writableSharePushDataHandlerProvider;
  }

  @Override
  public PushMessageHandler get() {
    // A failure inside the provider's get() propagates from here, and no handler is built.
    return newInstance(writableSharePushDataHandlerProvider.get());
  }

  public static PushMessageHandler_Factory create(
      Provider<WritableSharePushDataHandler> writableSharePushDataHandlerProvider) {
    return new PushMessageHandler_Factory(writableSharePushDataHandlerProvider);
  }

  public static PushMessageHandler newInstance(
      WritableSharePushDataHandler writableSharePushDataHandler) {
    return new PushMessageHandler(writableSharePushDataHandler);
  }
}
