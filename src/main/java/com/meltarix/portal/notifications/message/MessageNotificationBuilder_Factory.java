/*
 * Supplies MessageNotificationBuilder instances to Dagger. The constructor only stores five
 * providers, and each get() call pulls one value from every provider and passes them to
 * newInstance, which calls the builder's constructor. Because newInstance always uses new, every
 * get() returns a separate builder object. create is the static way to wrap the providers, while
 * newInstance lets code that already holds the dependencies skip the providers.
 */
package com.meltarix.portal.notifications.message;

import android.content.Context;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageNotificationBuilder_Factory implements Factory<MessageNotificationBuilder> {
  /**
   * Each provider stays unresolved until get() runs, so building the factory never triggers
   * construction of the context, helpers, repo or base builder.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  private final Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  public MessageNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<TrustedDialogRepo> trustedDialogRepoProvider,
      Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.trustedDialogRepoProvider = trustedDialogRepoProvider;
    this.baseNotificationBuilderProvider = baseNotificationBuilderProvider;
  }

  @Override
  public MessageNotificationBuilder get() {
    // The providers are queried in the same order as newInstance's parameters. A failure in any
    // provider propagates out of get() before the builder is constructed.
    return newInstance(contextProvider.get(), contactBadgeHelperProvider.get(), mailComposeStarterProvider.get(), trustedDialogRepoProvider.get(), baseNotificationBuilderProvider.get());
  }

  public static MessageNotificationBuilder_Factory create(Provider<Context> contextProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<TrustedDialogRepo> trustedDialogRepoProvider,
      Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    return new MessageNotificationBuilder_Factory(contextProvider, contactBadgeHelperProvider, mailComposeStarterProvider, trustedDialogRepoProvider, baseNotificationBuilderProvider);
  }

  /**
   * The parameter order mirrors MessageNotificationBuilder's constructor one to one, so reordering
   * the constructor means updating this call and the one in get().
   */
  public static MessageNotificationBuilder newInstance(Context context,
      ContactBadgeHelper contactBadgeHelper, MailComposeStarter mailComposeStarter,
      TrustedDialogRepo trustedDialogRepo, BaseNotificationBuilder baseNotificationBuilder) {
    return new MessageNotificationBuilder(context, contactBadgeHelper, mailComposeStarter, trustedDialogRepo, baseNotificationBuilder);
  }
}
