/*
 * Supplies OAuth2LoginController objects. get builds one with the no-argument constructor and then
 * assigns the HTTP client, context, authorization-code handler and monitoring proxy from this
 * factory's providers through the members injector. create only stores the providers, and
 * newInstance builds a controller without these assignments.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OAuth2LoginController_Factory implements Factory<OAuth2LoginController> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  public OAuth2LoginController_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
  }

  @Override
  public OAuth2LoginController get() {
    // The constructor itself calls the application component's inject, and the four assignments
    // below run after that call, so the fields hold these providers' values when get returns.
    OAuth2LoginController instance = newInstance();
    OAuth2LoginController_MembersInjector.injectOkHttpClient(instance, okHttpClientProvider.get());
    OAuth2LoginController_MembersInjector.injectContext(instance, contextProvider.get());
    OAuth2LoginController_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    OAuth2LoginController_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    return instance;
  }

  public static OAuth2LoginController_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    return new OAuth2LoginController_Factory(okHttpClientProvider, contextProvider, authorizationCodeGrantHandlerProvider, mailAppMonProxyProvider);
  }

  /**
   * Also used by get; a controller built by newInstance alone gets only what its own constructor
   * sets up, including the client factory factory.
   */
  public static OAuth2LoginController newInstance() {
    return new OAuth2LoginController();
  }
}
