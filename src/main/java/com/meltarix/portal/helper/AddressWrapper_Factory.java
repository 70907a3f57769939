/*
 * create always hands back the one shared factory, which holds no state, but each get or
 * newInstance call still builds a new AddressWrapper.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class AddressWrapper_Factory implements Factory<AddressWrapper> {
  private static final AddressWrapper_Factory INSTANCE = new AddressWrapper_Factory();

  @Override
  public AddressWrapper get() {
    return newInstance();
  }

  public static AddressWrapper_Factory create() {
    return INSTANCE;
  }

  public static AddressWrapper newInstance() {
    return new AddressWrapper();
  }
}
