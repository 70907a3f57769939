/*
 * Builds SearchRequestExecutor objects for Dagger by constructor injection. get resolves the
 * MailCommunicatorProvider from the stored Provider and passes it to the constructor, so each call
 * returns a new executor.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRequestExecutor_Factory implements Factory<SearchRequestExecutor> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public SearchRequestExecutor_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public SearchRequestExecutor get() {
    return new SearchRequestExecutor(mailCommunicatorProvider.get());
  }

  public static SearchRequestExecutor_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new SearchRequestExecutor_Factory(mailCommunicatorProvider);
  }

  /**
   * Skips the Provider entirely and builds an executor from a value the caller already holds.
   */
  public static SearchRequestExecutor newInstance(
      MailCommunicatorProvider mailCommunicatorProvider) {
    return new SearchRequestExecutor(mailCommunicatorProvider);
  }
}
