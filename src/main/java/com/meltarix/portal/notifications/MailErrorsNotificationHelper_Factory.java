/*
 * Builds MailErrorsNotificationHelper instances from a Context provider and a
 * BaseNotificationBuilder provider. get resolves both on each call and passes them to newInstance,
 * which calls the constructor. create is how the factory itself is built.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailErrorsNotificationHelper_Factory implements Factory<MailErrorsNotificationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  public MailErrorsNotificationHelper_Factory(Provider<Context> contextProvider,
      Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.baseNotificationBuilderProvider = baseNotificationBuilderProvider;
  }

  @Override
  public MailErrorsNotificationHelper get() {
    // Nothing is cached, so each call builds a new helper. Whether the BaseNotificationBuilder is
    // reused depends on its provider's scope.
    return newInstance(contextProvider.get(), baseNotificationBuilderProvider.get());
  }

  public static MailErrorsNotificationHelper_Factory create(Provider<Context> contextProvider,
      Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    return new MailErrorsNotificationHelper_Factory(contextProvider, baseNotificationBuilderProvider);
  }

  /**
   * Lets callers that already hold both dependencies build a helper directly.
   */
  public static MailErrorsNotificationHelper newInstance(Context context,
      BaseNotificationBuilder baseNotificationBuilder) {
    return new MailErrorsNotificationHelper(context, baseNotificationBuilder);
  }
}
