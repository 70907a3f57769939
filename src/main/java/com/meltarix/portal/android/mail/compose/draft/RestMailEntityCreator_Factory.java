/*
 * Builds RestMailEntityCreator objects from four providers: an address parser, a mail body
 * persister, a time source and a web URL pattern. get() takes one value from each in that order,
 * and newInstance passes them to the constructor, returning a new creator each time.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.mail.compose.helper.TimeProvider;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestMailEntityCreator_Factory implements Factory<RestMailEntityCreator> {
  private final Provider<AddressParser> addressParserProvider;

  /**
   * MailBodyPersister has its own factory in this package, built from a Context and a
   * TimeProvider. Creating a RestMailEntityCreator through providers therefore also creates a body
   * persister, unless this provider hands back an existing one.
   */
  private final Provider<MailBodyPersister> bodyPersisterProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<WebUrlPattern> webUrlPatternProvider;

  public RestMailEntityCreator_Factory(Provider<AddressParser> addressParserProvider,
      Provider<MailBodyPersister> bodyPersisterProvider,
      Provider<TimeProvider> timeProvider,
      Provider<WebUrlPattern> webUrlPatternProvider) {
    this.addressParserProvider = addressParserProvider;
    this.bodyPersisterProvider = bodyPersisterProvider;
    this.timeProvider = timeProvider;
    this.webUrlPatternProvider = webUrlPatternProvider;
  }

  @Override
  public RestMailEntityCreator get() {
    return newInstance(addressParserProvider.get(), bodyPersisterProvider.get(), timeProvider.get(), webUrlPatternProvider.get());
  }

  public static RestMailEntityCreator_Factory create(
      Provider<AddressParser> addressParserProvider,
      Provider<MailBodyPersister> bodyPersisterProvider, Provider<TimeProvider> timeProvider,
      Provider<WebUrlPattern> webUrlPatternProvider) {
    return new RestMailEntityCreator_Factory(addressParserProvider, bodyPersisterProvider, timeProvider, webUrlPatternProvider);
  }

  /**
   * Callers with ready values can skip the providers. Nothing is checked or copied before the
   * constructor call.
   */
  public static RestMailEntityCreator newInstance(AddressParser addressParser,
      MailBodyPersister bodyPersister, TimeProvider timeProvider, WebUrlPattern webUrlPattern) {
    return new RestMailEntityCreator(addressParser, bodyPersister, timeProvider, webUrlPattern);
  }
}
