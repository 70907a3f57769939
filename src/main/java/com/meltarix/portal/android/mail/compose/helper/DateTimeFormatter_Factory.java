/*
 * Builds DateTimeFormatter objects for Dagger: get() resolves a Context from the stored provider
 * and passes it to newInstance, which calls the constructor.
 */
package com.meltarix.portal.android.mail.compose.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateTimeFormatter_Factory implements Factory<DateTimeFormatter> {
  private final Provider<Context> contextProvider;

  public DateTimeFormatter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DateTimeFormatter get() {
    // Nothing is cached here, so every call to get() returns a separate formatter.
    return newInstance(contextProvider.get());
  }

  public static DateTimeFormatter_Factory create(Provider<Context> contextProvider) {
    return new DateTimeFormatter_Factory(contextProvider);
  }

  public static DateTimeFormatter newInstance(Context context) {
    return new DateTimeFormatter(context);
  }
}
