/*
 * Fills the three @Inject fields of a ChangeOAuthPasswordCommand from Dagger providers. The
 * instance method pulls one value from each provider, and each static setter assigns a single
 * field. The fields are package-private, which is what lets these setters, in the same package,
 * write them directly.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeOAuthPasswordCommand_MembersInjector implements MembersInjector<ChangeOAuthPasswordCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<OAuth2LoginController> loginControllerProvider;

  private final Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider;

  public ChangeOAuthPasswordCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider) {
    this.contextProvider = contextProvider;
    this.loginControllerProvider = loginControllerProvider;
    this.correctLoginIdentityVerifierProvider = correctLoginIdentityVerifierProvider;
  }

  public static MembersInjector<ChangeOAuthPasswordCommand> create(
      Provider<Context> contextProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider) {
    return new ChangeOAuthPasswordCommand_MembersInjector(contextProvider, loginControllerProvider, correctLoginIdentityVerifierProvider);
  }

  /**
   * Calls each provider's get on every injection, so whether commands share a context, controller
   * or verifier depends on how those providers are bound. All three assignments must be done
   * before doCommand runs, since it uses the controller and the verifier.
   */
  @Override
  public void injectMembers(ChangeOAuthPasswordCommand instance) {
    injectContext(instance, contextProvider.get());
    injectLoginController(instance, loginControllerProvider.get());
    injectCorrectLoginIdentityVerifier(instance, correctLoginIdentityVerifierProvider.get());
  }

  public static void injectContext(ChangeOAuthPasswordCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectLoginController(ChangeOAuthPasswordCommand instance,
      OAuth2LoginController loginController) {
    instance.loginController = loginController;
  }

  /**
   * Only the command's authorization-code path uses this verifier, and only after its login call
   * returns without throwing.
   */
  public static void injectCorrectLoginIdentityVerifier(ChangeOAuthPasswordCommand instance,
      CorrectLoginIdentityVerifier correctLoginIdentityVerifier) {
    instance.correctLoginIdentityVerifier = correctLoginIdentityVerifier;
  }
}
