/*
 * Stateless factory for the merger helper: a single shared factory instance, while get and
 * newInstance build a new KnownReceiverMergerHelper on every call.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import dagger.internal.Factory;

public final class KnownReceiverMergerHelper_Factory implements Factory<KnownReceiverMergerHelper> {
  private static final KnownReceiverMergerHelper_Factory INSTANCE = new KnownReceiverMergerHelper_Factory();

  @Override
  public KnownReceiverMergerHelper get() {
    return newInstance();
  }

  public static KnownReceiverMergerHelper_Factory create() {
    return INSTANCE;
  }

  public static KnownReceiverMergerHelper newInstance() {
    return new KnownReceiverMergerHelper();
  }
}
