/*
 * Fills the loginController field of ChangeLegacyTokenPasswordCommand from a LegacyLoginController
 * provider each time injectMembers is called.
 */
package com.meltarix.portal.commands.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeLegacyTokenPasswordCommand_MembersInjector implements MembersInjector<ChangeLegacyTokenPasswordCommand> {
  private final Provider<LegacyLoginController> loginControllerProvider;

  public ChangeLegacyTokenPasswordCommand_MembersInjector(
      Provider<LegacyLoginController> loginControllerProvider) {
    this.loginControllerProvider = loginControllerProvider;
  }

  public static MembersInjector<ChangeLegacyTokenPasswordCommand> create(
      Provider<LegacyLoginController> loginControllerProvider) {
    return new ChangeLegacyTokenPasswordCommand_MembersInjector(loginControllerProvider);
  }

  @Override
  public void injectMembers(ChangeLegacyTokenPasswordCommand instance) {
    injectLoginController(instance, loginControllerProvider.get());
  }

  /**
   * Takes an Object and casts it to LegacyLoginController, so a non-null value of any other type
   * throws ClassCastException here; injectMembers passes only the provider's value, whose type is
   * LegacyLoginController.
   */
  public static void injectLoginController(ChangeLegacyTokenPasswordCommand instance,
      Object loginController) {
    instance.loginController = (LegacyLoginController) loginController;
  }
}
