/*
 * Fills four fields of an Account with values taken from providers, following Dagger's
 * MembersInjector contract. The constructor or create keeps the four providers. Each injectMembers
 * call asks every provider for one value and passes it to a static setter, which writes straight
 * to the matching Account field; those fields must therefore be reachable from this package. The
 * static setters can also be called on their own to set a single field.
 */
package com.meltarix.portal.account;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Account_MembersInjector implements MembersInjector<Account> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Context> contextProvider;

  public Account_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Does the same as the constructor, but hands back the instance typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<Account> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Context> contextProvider) {
    return new Account_MembersInjector(
        mailProviderClientProvider,
        identitiesProviderClientProvider,
        applicationProvider,
        contextProvider);
  }

  @Override
  public void injectMembers(Account instance) {
    // Each call makes a fresh get() call on every provider. Whether two Accounts share an instance
    // depends on how each provider is bound. The four fields are filled in the order shown.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectMailProviderClient(Account instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectIdentitiesProviderClient(Account instance,
      IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectApplication(Account instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectContext(Account instance, Context context) {
    instance.context = context;
  }
}
