/*
 * Assigns the four injected fields of DownloadBodyRestCommand, each from its own Dagger Provider.
 * injectMembers reads every provider once per call and hands the value to a static setter that
 * assigns the command's protected field directly, which works because this class is in the same
 * package. The command's communicator field is not among them; the command fills it itself.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadBodyRestCommand_MembersInjector implements MembersInjector<DownloadBodyRestCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  /**
   * Supplies the monitoring proxy that doCommand uses only for server-error statuses.
   */
  private final Provider<MailAppMonProxy> appMonProxyProvider;

  public DownloadBodyRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailAppMonProxy> appMonProxyProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.appMonProxyProvider = appMonProxyProvider;
  }

  /**
   * Static factory with the same parameters, in the same order, as the constructor.
   */
  public static MembersInjector<DownloadBodyRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailAppMonProxy> appMonProxyProvider) {
    return new DownloadBodyRestCommand_MembersInjector(mailProviderClientProvider, contextProvider, mailCommunicatorProvider, appMonProxyProvider);
  }

  @Override
  public void injectMembers(DownloadBodyRestCommand instance) {
    // get() runs on every call, so whether two commands share an instance depends on how each
    // provider is scoped.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectAppMonProxy(instance, appMonProxyProvider.get());
  }

  public static void injectMailProviderClient(DownloadBodyRestCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectContext(DownloadBodyRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(DownloadBodyRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Like the other static setters, usable on its own to place a chosen instance into a command.
   */
  public static void injectAppMonProxy(DownloadBodyRestCommand instance,
      MailAppMonProxy appMonProxy) {
    instance.appMonProxy = appMonProxy;
  }
}
