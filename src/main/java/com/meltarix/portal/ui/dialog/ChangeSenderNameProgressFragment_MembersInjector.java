/*
 * Fills the two injected fields of ChangeSenderNameProgressFragment from providers. The
 * constructor and create only hold the providers. injectMembers calls get on each provider at
 * injection time and passes the values to the static setters. The setters assign the fields
 * directly, so they rely on this class sharing the fragment's package.
 */
package com.meltarix.portal.ui.dialog;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeSenderNameProgressFragment_MembersInjector
        implements MembersInjector<ChangeSenderNameProgressFragment> {
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public ChangeSenderNameProgressFragment_MembersInjector(
      Provider<CommandFactory> commandFactoryProvider, Provider<Preferences> preferencesProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChangeSenderNameProgressFragment> create(
      Provider<CommandFactory> commandFactoryProvider, Provider<Preferences> preferencesProvider) {
    return new ChangeSenderNameProgressFragment_MembersInjector(
        commandFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ChangeSenderNameProgressFragment instance) {
    // The command factory is set before the preferences. Neither setter reads the other field, so
    // the order has no effect on the result.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectCommandFactory(
      ChangeSenderNameProgressFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectPreferences(
      ChangeSenderNameProgressFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
