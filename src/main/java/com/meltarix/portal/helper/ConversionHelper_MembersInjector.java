/*
 * Writes the four injected fields of a ConversionHelper from providers. injectMembers calls each
 * provider once and hands the value to the matching static setter. The setters can also be called
 * one by one, as ConversionHelper_Factory does. Direct field writes work because ConversionHelper
 * declares these fields package-private and this class shares its package.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversionHelper_MembersInjector implements MembersInjector<ConversionHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  public ConversionHelper_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ConversionHelper> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    return new ConversionHelper_MembersInjector(mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, contextProvider);
  }

  /**
   * Each call replaces what the constructor's own injection stored, including the context. The
   * time format already cached from the earlier context is not recomputed.
   */
  @Override
  public void injectMembers(ConversionHelper instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null from a provider is stored as is.
   */
  public static void injectMailProviderClient(ConversionHelper instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(ConversionHelper instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(ConversionHelper instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * A context replaced here is seen only by getDateFormat, since it reads the field on every call.
   */
  public static void injectContext(ConversionHelper instance, Context context) {
    instance.context = context;
  }
}
