/*
 * Sets ForceUpdateCommand's controller field from a ForceUpdateController provider, wrapping the
 * provider in a Lazy so the controller is only fetched when the command runs.
 */
package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ForceUpdateCommand_MembersInjector implements MembersInjector<ForceUpdateCommand> {
  private final Provider<ForceUpdateController> forceUpdateControllerProvider;

  public ForceUpdateCommand_MembersInjector(Provider<ForceUpdateController> forceUpdateControllerProvider) {
    this.forceUpdateControllerProvider = forceUpdateControllerProvider;
  }

  public static MembersInjector<ForceUpdateCommand> create(
      Provider<ForceUpdateController> forceUpdateControllerProvider) {
    return new ForceUpdateCommand_MembersInjector(forceUpdateControllerProvider);
  }

  @Override
  public void injectMembers(ForceUpdateCommand instance) {
    // DoubleCheck.lazy yields a Lazy that calls the provider at most once and returns the cached
    // instance on every later get().
    injectForceUpdateController(instance, DoubleCheck.lazy(forceUpdateControllerProvider));
  }

  public static void injectForceUpdateController(ForceUpdateCommand instance,
      Lazy<ForceUpdateController> forceUpdateController) {
    // Direct field write, so the target field must stay non-private.
    instance.forceUpdateController = forceUpdateController;
  }
}
