/*
 * Builds InboxAdDeleter instances from providers for the application object, tracker, mail
 * provider client, UimInboxAdLoader and conversion helper. create() just captures the providers,
 * and get() resolves each of them once per call and delegates to newInstance, which calls the
 * constructor. No instance is kept, so each get() returns a new deleter.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxAdDeleter_Factory implements Factory<InboxAdDeleter> {
  /**
   * Typed as MailApplication rather than Context, so only that application type can be supplied
   * here.
   */
  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<UimInboxAdLoader> uimInboxAdLoaderProvider;

  private final Provider<ConversionHelper> conversionHelperProvider;

  public InboxAdDeleter_Factory(Provider<MailApplication> mailApplicationProvider,
      Provider<Tracker> trackerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<UimInboxAdLoader> uimInboxAdLoaderProvider,
      Provider<ConversionHelper> conversionHelperProvider) {
    this.mailApplicationProvider = mailApplicationProvider;
    this.trackerProvider = trackerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.uimInboxAdLoaderProvider = uimInboxAdLoaderProvider;
    this.conversionHelperProvider = conversionHelperProvider;
  }

  @Override
  public InboxAdDeleter get() {
    // The five values are fetched in constructor order; a change to InboxAdDeleter's parameters
    // must be mirrored here, in create() and in newInstance().
    return newInstance(mailApplicationProvider.get(), trackerProvider.get(), mailProviderClientProvider.get(), uimInboxAdLoaderProvider.get(), conversionHelperProvider.get());
  }

  public static InboxAdDeleter_Factory create(Provider<MailApplication> mailApplicationProvider,
      Provider<Tracker> trackerProvider, Provider<MailProviderClient> mailProviderClientProvider,
      Provider<UimInboxAdLoader> uimInboxAdLoaderProvider,
      Provider<ConversionHelper> conversionHelperProvider) {
    return new InboxAdDeleter_Factory(mailApplicationProvider , trackerProvider , mailProviderClientProvider , uimInboxAdLoaderProvider , conversionHelperProvider);
  }

  public static InboxAdDeleter newInstance(MailApplication mailApplication, Tracker tracker,
      MailProviderClient mailProviderClient, UimInboxAdLoader uimInboxAdLoader,
      ConversionHelper conversionHelper) {
    // Constructs the deleter directly from ready values, with no provider involved.
    return new InboxAdDeleter(mailApplication, tracker, mailProviderClient, uimInboxAdLoader, conversionHelper);
  }
}
