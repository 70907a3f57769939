/*
 * Supplies SaveAttachmentToFile objects for Dagger. The constructor keeps a provider for the
 * AttachmentProviderClient and one for the Context, and each get() call resolves both and builds a
 * new SaveAttachmentToFile.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveAttachmentToFile_Factory implements Factory<SaveAttachmentToFile> {
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the two providers. Neither is resolved until get(), so constructing this factory
   * triggers no database client or Context lookup.
   */
  public SaveAttachmentToFile_Factory(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SaveAttachmentToFile get() {
    return new SaveAttachmentToFile(attachmentProviderClientProvider.get(), contextProvider.get());
  }

  public static SaveAttachmentToFile_Factory create(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider) {
    return new SaveAttachmentToFile_Factory(attachmentProviderClientProvider, contextProvider);
  }

  /**
   * Skips the providers and constructs from the given client and Context.
   */
  public static SaveAttachmentToFile newInstance(AttachmentProviderClient attachmentProviderClient,
      Context context) {
    return new SaveAttachmentToFile(attachmentProviderClient, context);
  }
}
