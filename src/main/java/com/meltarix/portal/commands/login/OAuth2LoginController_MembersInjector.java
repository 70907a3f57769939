/*
 * Sets the four injectable fields of an OAuth2LoginController from Dagger providers. A component
 * calls create once with the providers, then calls injectMembers on each controller. injectMembers
 * pulls one value from each provider and assigns it through the matching static inject method. The
 * static methods write the controller's package-visible fields directly, so one dependency can
 * also be set on its own, for example from a test.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OAuth2LoginController_MembersInjector
    implements MembersInjector<OAuth2LoginController> {
  /**
   * Each provider is asked again on every injectMembers call, so whether controllers share an
   * instance depends on the binding's scope, not on this class.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  public OAuth2LoginController_MembersInjector(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
  }

  public static MembersInjector<OAuth2LoginController> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    return new OAuth2LoginController_MembersInjector(
        okHttpClientProvider,
        contextProvider,
        authorizationCodeGrantHandlerProvider,
        mailAppMonProxyProvider);
  }

  /**
   * No field depends on another, so the order is free. If a provider throws, the fields after it
   * stay unset.
   */
  @Override
  public void injectMembers(OAuth2LoginController instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
  }

  public static void injectOkHttpClient(
      OAuth2LoginController instance, OkHttpClient okHttpClient) {
    // The write is a plain field assignment with no null check, so a null from the caller is
    // stored as given.
    instance.okHttpClient = okHttpClient;
  }

  public static void injectContext(
      OAuth2LoginController instance, Context context) {
    instance.context = context;
  }

  public static void injectAuthorizationCodeGrantHandler(
      OAuth2LoginController instance,
      AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }

  public static void injectMailAppMonProxy(
      OAuth2LoginController instance, MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }
}
