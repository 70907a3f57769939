/*
 * Dagger injector that sets the package-private pollController field of ReschedulePollJob from a
 * provider.
 */
package com.meltarix.portal.poll;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the members of {@link ReschedulePollJob} instances.
 */
public final class ReschedulePollJob_MembersInjector implements MembersInjector<ReschedulePollJob> {
  private final Provider<PollController> pollControllerProvider;

  public ReschedulePollJob_MembersInjector(Provider<PollController> pollControllerProvider) {
    this.pollControllerProvider = pollControllerProvider;
  }

  public static MembersInjector<ReschedulePollJob> create(Provider<PollController> pollControllerProvider) {
    return new ReschedulePollJob_MembersInjector(pollControllerProvider);
  }

  @Override
  public void injectMembers(ReschedulePollJob instance) {

    // Draws a value from the provider for each job instance injected.
    injectPollController(instance, pollControllerProvider.get());
  }

  /**
   * Writes the field directly, which depends on this class being in the same package as
   * ReschedulePollJob.
   */
  public static void injectPollController(ReschedulePollJob instance, PollController pollController) {
    instance.pollController = pollController;
  }
}
