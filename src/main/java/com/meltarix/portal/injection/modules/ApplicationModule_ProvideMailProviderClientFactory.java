/*
 * Supplies MailProviderClient instances assembled by ApplicationModule from a Context, a
 * VirtualFolderQueryProvider and an AttachmentProviderClient. The constructor stores the module
 * and three providers. get() resolves all three on every call and passes them to the static
 * provideMailProviderClient, which delegates to the module and rejects a null result. The graph
 * must therefore be able to build an AttachmentProviderClient before any MailProviderClient is
 * produced here.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMailProviderClientFactory
        implements Factory<MailProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds a Provider despite its name; get() is called on it to obtain the actual
   * VirtualFolderQueryProvider.
   */
  private final Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  public ApplicationModule_ProvideMailProviderClientFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.virtualFolderQueryProvider = virtualFolderQueryProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  @Override
  public MailProviderClient get() {
    // Arguments are evaluated left to right, so Context is fetched first and
    // AttachmentProviderClient last; an exception from any provider stops creation before the
    // module is called.
    return provideMailProviderClient(
        module,
        contextProvider.get(),
        virtualFolderQueryProvider.get(),
        attachmentProviderClientProvider.get());
  }

  public static ApplicationModule_ProvideMailProviderClientFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new ApplicationModule_ProvideMailProviderClientFactory(
        module, contextProvider, virtualFolderQueryProvider, attachmentProviderClientProvider);
  }

  public static MailProviderClient provideMailProviderClient(
      ApplicationModule instance,
      Context context,
      VirtualFolderQueryProvider virtualFolderQueryProvider,
      AttachmentProviderClient attachmentProviderClient) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideMailProviderClient(
            context, virtualFolderQueryProvider, attachmentProviderClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
