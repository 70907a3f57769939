/*
 * Creates SmartInboxPermissionNetworkHandler instances from a single MailCommunicatorProvider
 * supplied through a javax.inject Provider. get() fetches that dependency and forwards it to
 * newInstance, which calls the handler's constructor, so each get() returns a new handler.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxPermissionNetworkHandler_Factory implements Factory<SmartInboxPermissionNetworkHandler> {
  /**
   * This is a Provider of a MailCommunicatorProvider, not the communicator provider itself. get()
   * unwraps one level before construction.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public SmartInboxPermissionNetworkHandler_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public SmartInboxPermissionNetworkHandler get() {
    return newInstance(mailCommunicatorProvider.get());
  }

  public static SmartInboxPermissionNetworkHandler_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new SmartInboxPermissionNetworkHandler_Factory(mailCommunicatorProvider);
  }

  public static SmartInboxPermissionNetworkHandler newInstance(
      MailCommunicatorProvider mailCommunicatorProvider) {
    return new SmartInboxPermissionNetworkHandler(mailCommunicatorProvider);
  }
}
