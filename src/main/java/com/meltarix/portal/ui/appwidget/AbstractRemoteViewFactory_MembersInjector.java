/*
 * Assigns the two @Inject fields of an AbstractRemoteViewFactory, context and mailProviderClient,
 * from providers. The providers are stored at construction and asked for a value on every
 * injectMembers call. Each static setter writes one field, which works for the package-private
 * mailProviderClient because this class is in the same package.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractRemoteViewFactory_MembersInjector implements MembersInjector<AbstractRemoteViewFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public AbstractRemoteViewFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<AbstractRemoteViewFactory> create(
      Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new AbstractRemoteViewFactory_MembersInjector(
        contextProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(AbstractRemoteViewFactory instance) {
    // Neither setter reads the other field, so the order of these two calls has no effect.
    injectContext(instance, contextProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectContext(AbstractRemoteViewFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectMailProviderClient(
      AbstractRemoteViewFactory instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
