/*
 * Builds MailErrorsNotificationWrapper instances around a MailErrorsNotificationHelper supplied by
 * a provider. get resolves the helper and passes it to newInstance, which calls the constructor.
 */
package com.meltarix.portal.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailErrorsNotificationWrapper_Factory implements Factory<MailErrorsNotificationWrapper> {
  private final Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;

  public MailErrorsNotificationWrapper_Factory(
      Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider) {
    this.mailErrorsNotificationHelperProvider = mailErrorsNotificationHelperProvider;
  }

  @Override
  public MailErrorsNotificationWrapper get() {
    // The helper is fetched anew on each call, so each wrapper gets whatever object the helper's
    // provider returns at that moment.
    return newInstance(mailErrorsNotificationHelperProvider.get());
  }

  public static MailErrorsNotificationWrapper_Factory create(
      Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider) {
    return new MailErrorsNotificationWrapper_Factory(mailErrorsNotificationHelperProvider);
  }

  public static MailErrorsNotificationWrapper newInstance(
      MailErrorsNotificationHelper mailErrorsNotificationHelper) {
    return new MailErrorsNotificationWrapper(mailErrorsNotificationHelper);
  }
}
