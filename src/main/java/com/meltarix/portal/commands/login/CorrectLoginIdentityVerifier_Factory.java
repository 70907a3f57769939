/*
 * Builds CorrectLoginIdentityVerifier objects by constructor injection, passing a mail
 * communicator provider, the OAuth2 login controller and an account manager wrapper in that fixed
 * order. get reads the three providers anew on each call, newInstance takes values that are
 * already resolved, and create only wraps the providers without building anything.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectLoginIdentityVerifier_Factory implements Factory<CorrectLoginIdentityVerifier> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  public CorrectLoginIdentityVerifier_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
  }

  /**
   * Returns a new verifier on every call; any sharing of the three collaborators comes from the
   * providers' own bindings, not from this factory.
   */
  @Override
  public CorrectLoginIdentityVerifier get() {
    return new CorrectLoginIdentityVerifier(mailCommunicatorProvider.get(), oAuth2LoginControllerProvider.get(), accountManagerWrapperProvider.get());
  }

  public static CorrectLoginIdentityVerifier_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider) {
    return new CorrectLoginIdentityVerifier_Factory(mailCommunicatorProvider, oAuth2LoginControllerProvider, accountManagerWrapperProvider);
  }

  /**
   * Skips the providers entirely and passes the arguments to the constructor as given.
   */
  public static CorrectLoginIdentityVerifier newInstance(
      MailCommunicatorProvider mailCommunicatorProvider,
      OAuth2LoginController oAuth2LoginController, AccountManagerWrapper accountManagerWrapper) {
    return new CorrectLoginIdentityVerifier(mailCommunicatorProvider, oAuth2LoginController, accountManagerWrapper);
  }
}
