/*
 * Dagger members injector that fills the factory's two injected fields from providers held since
 * construction. The component calls injectMembers on a factory instance, or the static setters
 * directly.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailViewActivityViewModelFactory_MembersInjector implements MembersInjector<MailViewActivityViewModelFactory> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailDao> mailDaoProvider;

  public MailViewActivityViewModelFactory_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailDao> mailDaoProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailDaoProvider = mailDaoProvider;
  }

  public static MembersInjector<MailViewActivityViewModelFactory> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailDao> mailDaoProvider) {
    return new MailViewActivityViewModelFactory_MembersInjector(mailProviderClientProvider, mailDaoProvider);
  }

  @Override
  public void injectMembers(MailViewActivityViewModelFactory instance) {
    // Each call takes new values from the providers: client first, then DAO. Whether these are the
    // same instances each time depends on how the component scopes the bindings.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailDao(instance, mailDaoProvider.get());
  }

  // Static setters assign the package-private fields directly, so no injector instance is needed
  // for a single field.
  public static void injectMailProviderClient(MailViewActivityViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailDao(MailViewActivityViewModelFactory instance, MailDao mailDao) {
    instance.mailDao = mailDao;
  }
}
