/*
 * Fills the three Dagger-injected fields of a TextBodyDownloader, the Context, the
 * MailProviderClient and the MailCommunicatorProvider, from providers kept since construction.
 * injectMembers calls get() on each provider once per target, in that order, and hands each value
 * to a static setter that assigns the field directly. create is a static factory that only wraps
 * the constructor, and the setters can be used alone to set a single field.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextBodyDownloader_MembersInjector implements MembersInjector<TextBodyDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public TextBodyDownloader_MembersInjector(Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<TextBodyDownloader> create(Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new TextBodyDownloader_MembersInjector(contextProvider, mailProviderClientProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(TextBodyDownloader instance) {
    // A get() that throws here stops the sequence, leaving the fields after it unset.
    injectContext(instance, contextProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * This context is what TextBodyDownloader uses to read the encrypted-message placeholder string
   * for PGP mails.
   */
  public static void injectContext(TextBodyDownloader instance, Context context) {
    instance.context = context;
  }

  public static void injectMailProviderClient(TextBodyDownloader instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(TextBodyDownloader instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
