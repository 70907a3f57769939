/*
 * Produces InboxAdDbInserter objects from six providers: context, mail provider client, folder
 * provider client, mail list inserter, monitoring proxy and InboxAd preferences. create() only
 * stores the providers. Each get() resolves all six once and passes them, in constructor order,
 * through newInstance to the constructor, so every call returns a separate inserter.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxAdDbInserter_Factory implements Factory<InboxAdDbInserter> {
  /**
   * Its value reaches the inserter unchanged; the inserter keeps it in its applicationContext
   * field without calling getApplicationContext().
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<InboxAdMailListInserter> inboxAdMailListInserterProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<InboxAdPreferences> inboxAdPreferencesProvider;

  public InboxAdDbInserter_Factory(Provider<Context> applicationContextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<InboxAdMailListInserter> inboxAdMailListInserterProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<InboxAdPreferences> inboxAdPreferencesProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.inboxAdMailListInserterProvider = inboxAdMailListInserterProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.inboxAdPreferencesProvider = inboxAdPreferencesProvider;
  }

  @Override
  public InboxAdDbInserter get() {
    // All six providers are queried on every call even though InboxAdDbInserter is marked
    // @Reusable; this factory itself keeps no instance.
    return newInstance(applicationContextProvider.get(), mailProviderClientProvider.get(), folderProviderClientProvider.get(), inboxAdMailListInserterProvider.get(), mailAppMonProxyProvider.get(), inboxAdPreferencesProvider.get());
  }

  public static InboxAdDbInserter_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<InboxAdMailListInserter> inboxAdMailListInserterProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<InboxAdPreferences> inboxAdPreferencesProvider) {
    // Argument order mirrors the constructor; all six parameter types differ, so a swapped pair
    // would not compile.
    return new InboxAdDbInserter_Factory(applicationContextProvider , mailProviderClientProvider , folderProviderClientProvider , inboxAdMailListInserterProvider , mailAppMonProxyProvider , inboxAdPreferencesProvider);
  }

  public static InboxAdDbInserter newInstance(Context context,
      MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient,
      InboxAdMailListInserter inboxAdMailListInserter, MailAppMonProxy mailAppMonProxy, InboxAdPreferences inboxAdPreferences) {
    // Direct construction from ready values, in the inserter's constructor parameter order.
    return new InboxAdDbInserter(context, mailProviderClient, folderProviderClient, inboxAdMailListInserter, mailAppMonProxy, inboxAdPreferences);
  }
}
