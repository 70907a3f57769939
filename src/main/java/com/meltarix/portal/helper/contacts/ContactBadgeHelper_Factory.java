/*
 * Lets Dagger build ContactBadgeHelper. The factory holds one Provider per constructor argument.
 * On each get(), it pulls a value from every provider and passes them on in constructor order:
 * address wrapper, contacts, character extractor, context. create() wraps the given providers in a
 * new factory, while newInstance() takes ready-made arguments and bypasses providers.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;

import com.meltarix.portal.helper.AddressWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactBadgeHelper_Factory implements Factory<ContactBadgeHelper> {
  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<ContactBadgeCharacterExtractor> fallbackCharacterExtractorProvider;

  private final Provider<Context> contextProvider;

  public ContactBadgeHelper_Factory(Provider<AddressWrapper> addressWrapperProvider,
      Provider<Contacts> contactsProvider,
      Provider<ContactBadgeCharacterExtractor> fallbackCharacterExtractorProvider,
      Provider<Context> contextProvider) {
    this.addressWrapperProvider = addressWrapperProvider;
    this.contactsProvider = contactsProvider;
    this.fallbackCharacterExtractorProvider = fallbackCharacterExtractorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactBadgeHelper get() {
    // Each provider is queried on every call, so whether dependencies are shared between helpers
    // depends on the providers' own scoping.
    return new ContactBadgeHelper(addressWrapperProvider.get(), contactsProvider.get(), fallbackCharacterExtractorProvider.get(), contextProvider.get());
  }

  public static ContactBadgeHelper_Factory create(Provider<AddressWrapper> addressWrapperProvider,
      Provider<Contacts> contactsProvider,
      Provider<ContactBadgeCharacterExtractor> fallbackCharacterExtractorProvider,
      Provider<Context> contextProvider) {
    return new ContactBadgeHelper_Factory(addressWrapperProvider, contactsProvider, fallbackCharacterExtractorProvider, contextProvider);
  }

  public static ContactBadgeHelper newInstance(AddressWrapper addressWrapper, Contacts contacts,
      ContactBadgeCharacterExtractor fallbackCharacterExtractor, Context context) {
    return new ContactBadgeHelper(addressWrapper, contacts, fallbackCharacterExtractor, context);
  }
}
