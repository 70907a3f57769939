/*
 * Supplies UimInboxAdLoader objects to Dagger through the injectable constructor. That constructor
 * reads the shared InboxAdsDatabase singleton and the ad-free and inbox-ad flags while the loader
 * is being built. Each get() call fetches the Context, mail client and repo from their providers
 * and returns a new loader.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UimInboxAdLoader_Factory implements Factory<UimInboxAdLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<InboxAdRepo> inboxAdRepoProvider;

  public UimInboxAdLoader_Factory(Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<InboxAdRepo> inboxAdRepoProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.inboxAdRepoProvider = inboxAdRepoProvider;
  }

  @Override
  public UimInboxAdLoader get() {
    // Provider values are passed in the constructor's parameter order: Context, mail client, repo.
    return newInstance(contextProvider.get(), mailProviderClientProvider.get(), inboxAdRepoProvider.get());
  }

  public static UimInboxAdLoader_Factory create(Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<InboxAdRepo> inboxAdRepoProvider) {
    return new UimInboxAdLoader_Factory(contextProvider, mailProviderClientProvider, inboxAdRepoProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies; it always uses the
   * constructor that reads the flags from config.
   */
  public static UimInboxAdLoader newInstance(Context context, MailProviderClient mailProviderClient,
      InboxAdRepo inboxAdRepo) {
    return new UimInboxAdLoader(context, mailProviderClient, inboxAdRepo);
  }
}
