/*
 * Builds FAQConfigBlock instances for Dagger from a Context provider and an FAQDao provider.
 * Unlike the preference-based factories, neither dependency is wrapped in a Lazy: get() resolves
 * both providers on every call and passes them straight to the constructor.
 */
package com.meltarix.portal.manager;

import android.content.Context;

import com.meltarix.portal.helpandfeedback.dao.FAQDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FAQConfigBlock_Factory implements Factory<FAQConfigBlock> {
  private final Provider<Context> contextProvider;

  private final Provider<FAQDao> faqDaoProvider;

  public FAQConfigBlock_Factory(Provider<Context> contextProvider, Provider<FAQDao> faqDaoProvider) {
    this.contextProvider = contextProvider;
    this.faqDaoProvider = faqDaoProvider;
  }

  /**
   * Produces a new block on each call, with freshly resolved provider values.
   */
  @Override
  public FAQConfigBlock get() {
    return newInstance(contextProvider.get(), faqDaoProvider.get());
  }

  public static FAQConfigBlock_Factory create(
      Provider<Context> contextProvider, Provider<FAQDao> faqDaoProvider) {
    return new FAQConfigBlock_Factory(contextProvider, faqDaoProvider);
  }

  public static FAQConfigBlock newInstance(Context context, FAQDao faqDao) {
    return new FAQConfigBlock(context, faqDao);
  }
}
