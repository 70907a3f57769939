/*
 * Creates MailBodyLoader objects from a MailDao provider and a ComposeModulePlugin provider. get()
 * fetches both, the DAO first, and newInstance constructs a fresh loader from them.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailBodyLoader_Factory implements Factory<MailBodyLoader> {
  private final Provider<MailDao> mailDaoProvider;

  private final Provider<ComposeModulePlugin> composeModulePluginProvider;

  public MailBodyLoader_Factory(Provider<MailDao> mailDaoProvider,
      Provider<ComposeModulePlugin> composeModulePluginProvider) {
    this.mailDaoProvider = mailDaoProvider;
    this.composeModulePluginProvider = composeModulePluginProvider;
  }

  @Override
  public MailBodyLoader get() {
    // DraftHandler and QuoteMailLoader both take a MailBodyLoader in their constructors. Each call
    // here makes a separate loader, so whether the two share one depends on how the supplied
    // provider is bound.
    return newInstance(mailDaoProvider.get(), composeModulePluginProvider.get());
  }

  public static MailBodyLoader_Factory create(Provider<MailDao> mailDaoProvider,
      Provider<ComposeModulePlugin> composeModulePluginProvider) {
    return new MailBodyLoader_Factory(mailDaoProvider, composeModulePluginProvider);
  }

  public static MailBodyLoader newInstance(MailDao mailDao,
      ComposeModulePlugin composeModulePlugin) {
    return new MailBodyLoader(mailDao, composeModulePlugin);
  }
}
