/*
 * Sets the context and preferences fields of an OwnerNameResolver from two providers.
 * injectMembers takes one value from each provider and assigns it through the static inject
 * methods, which write the package-visible fields directly and can also be called alone.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OwnerNameResolver_MembersInjector implements MembersInjector<OwnerNameResolver> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public OwnerNameResolver_MembersInjector(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OwnerNameResolver> create(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new OwnerNameResolver_MembersInjector(contextProvider, preferencesProvider);
  }

  /**
   * Each call pulls fresh values from both providers and replaces whatever the fields held before.
   */
  @Override
  public void injectMembers(OwnerNameResolver instance) {
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectContext(
      OwnerNameResolver instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(
      OwnerNameResolver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
