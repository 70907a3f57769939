/*
 * Supplies FAQConfigHandler instances to Dagger: the factory holds a provider of the FAQ
 * ConfigBlock and resolves it on each get(), then hands the block to newInstance, which calls the
 * handler constructor.
 */
package com.meltarix.portal.cocosconfig.faq;

import com.meltarix.portal.cocosconfig.ConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FAQConfigHandler_Factory implements Factory<FAQConfigHandler> {
  private final Provider<ConfigBlock<FAQConfigDocument>> faqConfigBlockProvider;

  public FAQConfigHandler_Factory(Provider<ConfigBlock<FAQConfigDocument>> faqConfigBlockProvider) {
    this.faqConfigBlockProvider = faqConfigBlockProvider;
  }

  @Override
  public FAQConfigHandler get() {
    // The block is requested here rather than in the constructor, so nothing is resolved until a
    // handler is asked for.
    return newInstance(faqConfigBlockProvider.get());
  }

  public static FAQConfigHandler_Factory create(
      Provider<ConfigBlock<FAQConfigDocument>> faqConfigBlockProvider) {
    return new FAQConfigHandler_Factory(faqConfigBlockProvider);
  }

  public static FAQConfigHandler newInstance(ConfigBlock<FAQConfigDocument> faqConfigBlock) {
    return new FAQConfigHandler(faqConfigBlock);
  }
}
