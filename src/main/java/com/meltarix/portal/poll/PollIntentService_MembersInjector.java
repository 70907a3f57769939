/*
 * Dagger injector that fills the package-private pollController field of PollIntentService with a
 * value drawn from a provider.
 */
package com.meltarix.portal.poll;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the members of {@link PollIntentService} instances.
 */
public final class PollIntentService_MembersInjector implements MembersInjector<PollIntentService> {
  private final Provider<PollController> pollControllerProvider;

  public PollIntentService_MembersInjector(Provider<PollController> pollControllerProvider) {
    this.pollControllerProvider = pollControllerProvider;
  }

  public static MembersInjector<PollIntentService> create(Provider<PollController> pollControllerProvider) {
    return new PollIntentService_MembersInjector(pollControllerProvider);
  }

  @Override
  public void injectMembers(PollIntentService instance) {

    // Draws a value from the provider on each injection.
    injectPollController(instance, pollControllerProvider.get());
  }

  /**
   * Assigns the field directly, which only works because the field is package-private and this
   * class shares its package.
   */
  public static void injectPollController(PollIntentService instance, PollController pollController) {
    instance.pollController = pollController;
  }
}
