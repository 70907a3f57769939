/*
 * Fills the two @Inject fields of RESTPushRegistrar from Dagger providers. injectMembers calls
 * get() on each provider once per call and assigns the results, context first. The static inject
 * methods set a single field directly. They write package-private fields, so this class must stay
 * in the same package as RESTPushRegistrar.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;

import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RESTPushRegistrar_MembersInjector implements MembersInjector<RESTPushRegistrar> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  public RESTPushRegistrar_MembersInjector(Provider<Context> contextProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.contextProvider = contextProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  public static MembersInjector<RESTPushRegistrar> create(
      Provider<Context> contextProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new RESTPushRegistrar_MembersInjector(contextProvider, playStoreAvailabilityHelperProvider);
  }

  @Override
  public void injectMembers(RESTPushRegistrar instance) {
    // Runs from RESTPushRegistrar's constructor through the application component; until then both
    // fields are null.
    injectContext(instance, contextProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  public static void injectContext(RESTPushRegistrar instance, Context context) {
    instance.context = context;
  }

  public static void injectPlayStoreAvailabilityHelper(RESTPushRegistrar instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}
