/*
 * Builds IdentityFilter objects for Dagger: get() takes an AddressParser from the stored provider
 * and passes it to newInstance, which runs the constructor.
 */
package com.meltarix.portal.android.mail.compose.helper;

import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentityFilter_Factory implements Factory<IdentityFilter> {
  private final Provider<AddressParser> addressParserProvider;

  public IdentityFilter_Factory(Provider<AddressParser> addressParserProvider) {
    this.addressParserProvider = addressParserProvider;
  }

  @Override
  public IdentityFilter get() {
    // The parser is resolved again on each call to get(), and a new filter is returned every time.
    return newInstance(addressParserProvider.get());
  }

  public static IdentityFilter_Factory create(Provider<AddressParser> addressParserProvider) {
    return new IdentityFilter_Factory(addressParserProvider);
  }

  public static IdentityFilter newInstance(AddressParser addressParser) {
    return new IdentityFilter(addressParser);
  }
}
