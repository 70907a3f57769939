/*
 * Fills the four dependency fields of a GetSpamSettingCommand from Providers kept by this Dagger
 * MembersInjector. Construction and create only store the providers. injectMembers later takes one
 * value from each, in the order preferences, communicator provider, context, config block, and
 * passes it to a static setter that writes the command field directly. The command looks its
 * account up through the preferences field in its own constructor right after injecting, so that
 * field must be filled by then.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetSpamSettingCommand_MembersInjector implements MembersInjector<GetSpamSettingCommand> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  public GetSpamSettingCommand_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Context> contextProvider,
      Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.contextProvider = contextProvider;
    this.spamSettingsConfigBlockProvider = spamSettingsConfigBlockProvider;
  }

  public static MembersInjector<GetSpamSettingCommand> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Context> contextProvider,
      Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
    return new GetSpamSettingCommand_MembersInjector(preferencesProvider, mailCommunicatorProvider, contextProvider, spamSettingsConfigBlockProvider);
  }

  /**
   * Each get() is made at injection time, so if one provider throws, the fields after it stay
   * unset.
   */
  @Override
  public void injectMembers(GetSpamSettingCommand instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectContext(instance, contextProvider.get());
    injectSpamSettingsConfigBlock(instance, spamSettingsConfigBlockProvider.get());
  }

  public static void injectPreferences(GetSpamSettingCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(GetSpamSettingCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectContext(GetSpamSettingCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * The config block set here supplies the refresh timeout that the command adds to the current
   * time when it schedules its next spam-setting check.
   */
  public static void injectSpamSettingsConfigBlock(GetSpamSettingCommand instance,
      SpamSettingsConfigBlock spamSettingsConfigBlock) {
    instance.spamSettingsConfigBlock = spamSettingsConfigBlock;
  }
}
