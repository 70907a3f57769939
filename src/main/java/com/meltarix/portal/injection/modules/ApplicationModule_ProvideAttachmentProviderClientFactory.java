/*
 * Supplies an AttachmentProviderClient by resolving a Context from its provider on each get() and
 * passing it to ApplicationModule.provideAttachmentProviderClient. The static method can also be
 * called directly with a module and Context when no provider is involved.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAttachmentProviderClientFactory implements Factory<AttachmentProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAttachmentProviderClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentProviderClient get() {
    // The Context is resolved fresh per call, and the module wraps it in a new client every time.
    return provideAttachmentProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAttachmentProviderClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAttachmentProviderClientFactory(module, contextProvider);
  }

  public static AttachmentProviderClient provideAttachmentProviderClient(ApplicationModule instance,
      Context context) {
    // A null result becomes a NullPointerException with this message rather than reaching an
    // injection point.
    return Preconditions.checkNotNull(instance.provideAttachmentProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
