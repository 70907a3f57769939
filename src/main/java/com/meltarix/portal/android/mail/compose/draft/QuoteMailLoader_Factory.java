/*
 * Creates QuoteMailLoader objects from five providers: a MailDao, a web URL pattern, a string
 * provider, a date-time formatter and a MailBodyLoader. get() fetches one value from each, in that
 * order, and newInstance calls the constructor, so every call returns a new quote loader. A
 * MailBodyLoader also needs a MailDao of its own. The quote loader and its body loader can
 * therefore hold different DAO objects unless the providers return the same one.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.mail.compose.helper.DateTimeFormatter;
import com.meltarix.portal.android.mail.compose.helper.StringProvider;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuoteMailLoader_Factory implements Factory<QuoteMailLoader> {
  private final Provider<MailDao> mailDaoProvider;

  private final Provider<WebUrlPattern> webUrlPatternProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<DateTimeFormatter> dateTimeFormatterProvider;

  private final Provider<MailBodyLoader> mailBodyLoaderProvider;

  public QuoteMailLoader_Factory(Provider<MailDao> mailDaoProvider,
      Provider<WebUrlPattern> webUrlPatternProvider, Provider<StringProvider> stringProvider,
      Provider<DateTimeFormatter> dateTimeFormatterProvider,
      Provider<MailBodyLoader> mailBodyLoaderProvider) {
    this.mailDaoProvider = mailDaoProvider;
    this.webUrlPatternProvider = webUrlPatternProvider;
    this.stringProvider = stringProvider;
    this.dateTimeFormatterProvider = dateTimeFormatterProvider;
    this.mailBodyLoaderProvider = mailBodyLoaderProvider;
  }

  @Override
  public QuoteMailLoader get() {
    // Arguments are evaluated left to right, so mailDaoProvider is asked first and
    // mailBodyLoaderProvider last. An exception from one stops the rest.
    return newInstance(mailDaoProvider.get(), webUrlPatternProvider.get(), stringProvider.get(), dateTimeFormatterProvider.get(), mailBodyLoaderProvider.get());
  }

  public static QuoteMailLoader_Factory create(Provider<MailDao> mailDaoProvider,
      Provider<WebUrlPattern> webUrlPatternProvider, Provider<StringProvider> stringProvider,
      Provider<DateTimeFormatter> dateTimeFormatterProvider,
      Provider<MailBodyLoader> mailBodyLoaderProvider) {
    return new QuoteMailLoader_Factory(mailDaoProvider, webUrlPatternProvider, stringProvider, dateTimeFormatterProvider, mailBodyLoaderProvider);
  }

  public static QuoteMailLoader newInstance(MailDao mailDao, WebUrlPattern webUrlPattern,
      StringProvider stringProvider, DateTimeFormatter dateTimeFormatter,
      MailBodyLoader mailBodyLoader) {
    return new QuoteMailLoader(mailDao, webUrlPattern, stringProvider, dateTimeFormatter, mailBodyLoader);
  }
}
