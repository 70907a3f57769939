/*
 * Creates a UserInfoDbAccessor from a Context supplied by a Provider, and returns a fresh object
 * on every get because nothing is cached.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoDbAccessor_Factory implements Factory<UserInfoDbAccessor> {
  private final Provider<Context> contextProvider;

  public UserInfoDbAccessor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserInfoDbAccessor get() {
    return newInstance(contextProvider.get());
  }

  public static UserInfoDbAccessor_Factory create(Provider<Context> contextProvider) {
    return new UserInfoDbAccessor_Factory(contextProvider);
  }

  /**
   * Builds the accessor straight from a ready Context, with no Provider involved.
   */
  public static UserInfoDbAccessor newInstance(Context context) {
    return new UserInfoDbAccessor(context);
  }
}
