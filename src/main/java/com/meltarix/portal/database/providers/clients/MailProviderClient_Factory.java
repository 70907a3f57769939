/*
 * Dagger factory that builds MailProviderClient from injected providers of the application
 * context, VirtualFolderQueryProvider and AttachmentProviderClient.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.Context;

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailProviderClient_Factory implements Factory<MailProviderClient> {
  private final Provider<Context> appContextProvider;

  private final Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  public MailProviderClient_Factory(
      Provider<Context> appContextProvider,
      Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.appContextProvider = appContextProvider;
    this.virtualFolderQueryProvider = virtualFolderQueryProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  @Override
  public MailProviderClient get() {
    return newInstance(
        appContextProvider.get(),
        virtualFolderQueryProvider.get(),
        attachmentProviderClientProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static MailProviderClient_Factory create(
      Provider<Context> appContextProvider,
      Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new MailProviderClient_Factory(
        appContextProvider, virtualFolderQueryProvider, attachmentProviderClientProvider);
  }

  /**
   * Builds the client directly from ready instances, bypassing the providers.
   */
  public static MailProviderClient newInstance(
      Context appContext,
      VirtualFolderQueryProvider virtualFolderQueryProvider,
      AttachmentProviderClient attachmentProviderClient) {
    return new MailProviderClient(
        appContext, virtualFolderQueryProvider, attachmentProviderClient);
  }
}
