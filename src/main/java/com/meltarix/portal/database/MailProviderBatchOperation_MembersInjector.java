/*
 * Sets the two injected fields of a MailProviderBatchOperation from Dagger providers.
 * injectMembers pulls a value from each provider per call, client first. It hands each value to a
 * static setter that assigns the package-private field directly, which is why this class sits in
 * the same package.
 */
package com.meltarix.portal.database;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailProviderBatchOperation_MembersInjector implements MembersInjector<MailProviderBatchOperation> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> applicationContextProvider;

  public MailProviderBatchOperation_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MailProviderBatchOperation> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider) {
    return new MailProviderBatchOperation_MembersInjector(
        mailProviderClientProvider, applicationContextProvider);
  }

  @Override
  public void injectMembers(MailProviderBatchOperation instance) {
    // Each get() may return a new or a shared instance, depending on how that provider is scoped.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectMailProviderClient(
      MailProviderBatchOperation instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectApplicationContext(
      MailProviderBatchOperation instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
