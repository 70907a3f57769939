/*
 * Dagger Factory for IntentMultiResponseManager, which needs no dependencies, so create() returns
 * one shared static factory, while get() and newInstance() each build a new manager.
 */
package com.meltarix.portal.intent;

import dagger.internal.Factory;

public final class IntentMultiResponseManager_Factory
        implements Factory<IntentMultiResponseManager> {
  private static final IntentMultiResponseManager_Factory INSTANCE =
          new IntentMultiResponseManager_Factory();

  @Override
  public IntentMultiResponseManager get() {
    return new IntentMultiResponseManager();
  }

  public static IntentMultiResponseManager_Factory create() {
    return INSTANCE;
  }

  public static IntentMultiResponseManager newInstance() {
    return new IntentMultiResponseManager();
  }
}
