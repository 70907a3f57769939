/*
 * Dagger factory for PollJobScheduler, which has no dependencies. create always returns one shared
 * factory, while get builds a new scheduler on each call.
 */
package com.meltarix.portal.poll;

import dagger.internal.Factory;

/**
 * A creator of {@link PollJobScheduler} instances.
 */
public final class PollJobScheduler_Factory implements Factory<PollJobScheduler> {
  private static final PollJobScheduler_Factory INSTANCE = new PollJobScheduler_Factory();

  @Override
  public PollJobScheduler get() {
    return newInstance();
  }

  public static PollJobScheduler_Factory create() {
    return INSTANCE;
  }

  public static PollJobScheduler newInstance() {
    return new PollJobScheduler();
  }
}
