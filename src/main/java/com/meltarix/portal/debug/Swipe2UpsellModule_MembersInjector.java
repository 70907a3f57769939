/*
 * Injects a Swipe2UpsellModule with its Swipe2UpsellDebugPreferences, taking the value from a
 * provider held since construction.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Swipe2UpsellModule_MembersInjector implements MembersInjector<Swipe2UpsellModule> {
  private final Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  public Swipe2UpsellModule_MembersInjector(
      Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider) {
    // Only stores the provider; create builds the same object through a static call.
    this.swipe2UpsellDebugPreferencesProvider = swipe2UpsellDebugPreferencesProvider;
  }

  public static MembersInjector<Swipe2UpsellModule> create(
      Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider) {
    return new Swipe2UpsellModule_MembersInjector(swipe2UpsellDebugPreferencesProvider);
  }

  @Override
  public void injectMembers(Swipe2UpsellModule instance) {
    // A value is fetched from the provider on each injectMembers call and assigned at once.
    injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
  }

  public static void injectSwipe2UpsellDebugPreferences(
      Swipe2UpsellModule instance,
      Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences) {
    // Assigns the field directly on the given module, and works without any provider.
    instance.swipe2UpsellDebugPreferences = swipe2UpsellDebugPreferences;
  }
}
