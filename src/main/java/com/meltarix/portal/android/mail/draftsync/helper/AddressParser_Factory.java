/*
 * Supplies AddressParser instances to a Dagger graph by holding two providers and, on each get(),
 * pulling one tokenizer wrapper and one quoter and passing both to the parser's constructor.
 * create() builds the factory from providers, while newInstance() takes both dependencies already
 * resolved.
 */
package com.meltarix.portal.android.mail.draftsync.helper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressParser_Factory implements Factory<AddressParser> {
  private final Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider;

  private final Provider<AtomQuoter> atomQuoterProvider;

  public AddressParser_Factory(
      Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider,
      Provider<AtomQuoter> atomQuoterProvider) {
    this.rfc822TokenizerWrapperProvider = rfc822TokenizerWrapperProvider;
    this.atomQuoterProvider = atomQuoterProvider;
  }

  @Override
  public AddressParser get() {
    // Each call constructs a fresh parser. The wrapper is fetched before the quoter, so a wrapper
    // provider that throws stops the quoter lookup.
    return new AddressParser(rfc822TokenizerWrapperProvider.get(), atomQuoterProvider.get());
  }

  public static AddressParser_Factory create(
      Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider,
      Provider<AtomQuoter> atomQuoterProvider) {
    return new AddressParser_Factory(rfc822TokenizerWrapperProvider, atomQuoterProvider);
  }

  public static AddressParser newInstance(Rfc822TokenizerWrapper rfc822TokenizerWrapper,
      AtomQuoter atomQuoter) {
    return new AddressParser(rfc822TokenizerWrapper, atomQuoter);
  }
}
