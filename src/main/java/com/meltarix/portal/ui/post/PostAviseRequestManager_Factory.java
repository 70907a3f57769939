/*
 * Supplies PostAviseRequestManager objects to Dagger, built around a MailCommunicatorProvider
 * obtained from a javax.inject Provider; get resolves it on each call and newInstance accepts it
 * directly.
 */
package com.meltarix.portal.ui.post;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostAviseRequestManager_Factory implements Factory<PostAviseRequestManager> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public PostAviseRequestManager_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public PostAviseRequestManager get() {
    // The field is a Provider wrapping a MailCommunicatorProvider, so get() here unwraps it to the
    // object that the manager's constructor takes.
    return new PostAviseRequestManager(mailCommunicatorProvider.get());
  }

  public static PostAviseRequestManager_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new PostAviseRequestManager_Factory(mailCommunicatorProvider);
  }

  public static PostAviseRequestManager newInstance(
      MailCommunicatorProvider mailCommunicatorProvider) {
    return new PostAviseRequestManager(mailCommunicatorProvider);
  }
}
