/*
 * Supplies ContactBadgeCharacterExtractor instances to Dagger. create() always returns the one
 * shared INSTANCE factory, while get() and newInstance() each build a new extractor, because its
 * constructor takes no dependencies.
 */
package com.meltarix.portal.helper.contacts;

import dagger.internal.Factory;

public final class ContactBadgeCharacterExtractor_Factory implements Factory<ContactBadgeCharacterExtractor> {
  private static final ContactBadgeCharacterExtractor_Factory INSTANCE = new ContactBadgeCharacterExtractor_Factory();

  @Override
  public ContactBadgeCharacterExtractor get() {
    return new ContactBadgeCharacterExtractor();
  }

  public static ContactBadgeCharacterExtractor_Factory create() {
    return INSTANCE;
  }

  public static ContactBadgeCharacterExtractor newInstance() {
    return new ContactBadgeCharacterExtractor();
  }
}
