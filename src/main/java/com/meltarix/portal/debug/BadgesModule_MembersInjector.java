/*
 * Assigns the attentionMessageSharedPreferences field of a BadgesModule from a provider, either
 * through injectMembers or through the static setter.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.modules.AttentionMessageSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BadgesModule_MembersInjector implements MembersInjector<BadgesModule> {
  private final Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider;

  public BadgesModule_MembersInjector(
      Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider) {
    this.attentionMessageSharedPreferencesProvider = attentionMessageSharedPreferencesProvider;
  }

  public static MembersInjector<BadgesModule> create(
      Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider) {
    return new BadgesModule_MembersInjector(attentionMessageSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BadgesModule instance) {
    // The provider is asked on every call, so each injected instance gets whatever the provider
    // returns at that moment.
    injectAttentionMessageSharedPreferences(instance, attentionMessageSharedPreferencesProvider.get());
  }

  public static void injectAttentionMessageSharedPreferences(BadgesModule instance,
      AttentionMessageSharedPreferences attentionMessageSharedPreferences) {
    // Writes the field directly, so the field has to stay visible from this package for this line
    // to compile.
    instance.attentionMessageSharedPreferences = attentionMessageSharedPreferences;
  }
}
