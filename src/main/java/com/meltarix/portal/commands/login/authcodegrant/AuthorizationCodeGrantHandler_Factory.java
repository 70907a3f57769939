/*
 * Builds AuthorizationCodeGrantHandler instances for Dagger by pulling an
 * OAuth2AuthenticatorFactory and a CodeVerifierUtil from their providers on each get() call and
 * passing them to the handler's constructor. The static create method wraps the two providers, and
 * newInstance builds a handler straight from ready dependencies.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationCodeGrantHandler_Factory implements Factory<AuthorizationCodeGrantHandler> {
  private final Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;

  private final Provider<CodeVerifierUtil> codeVerifierUtilProvider;

  public AuthorizationCodeGrantHandler_Factory(
      Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider,
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    this.oAuth2AuthenticatorFactoryProvider = oAuth2AuthenticatorFactoryProvider;
    this.codeVerifierUtilProvider = codeVerifierUtilProvider;
  }

  @Override
  public AuthorizationCodeGrantHandler get() {
    // Both providers are asked again on every call, so whether the handler gets shared dependency
    // instances depends on how those providers behave, not on this factory.
    return newInstance(oAuth2AuthenticatorFactoryProvider.get(), codeVerifierUtilProvider.get());
  }

  public static AuthorizationCodeGrantHandler_Factory create(
      Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider,
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    return new AuthorizationCodeGrantHandler_Factory(oAuth2AuthenticatorFactoryProvider, codeVerifierUtilProvider);
  }

  public static AuthorizationCodeGrantHandler newInstance(OAuth2AuthenticatorFactory oAuth2AuthenticatorFactory,
      CodeVerifierUtil codeVerifierUtil) {
    return new AuthorizationCodeGrantHandler(oAuth2AuthenticatorFactory, codeVerifierUtil);
  }
}
