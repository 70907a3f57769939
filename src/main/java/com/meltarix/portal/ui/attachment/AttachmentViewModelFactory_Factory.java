/*
 * Builds AttachmentViewModelFactory objects for Dagger from six javax.inject providers. The
 * constructor only stores the providers. The instance get() method resolves each one, in the order
 * of the target constructor's parameters, and passes the results to a fresh
 * AttachmentViewModelFactory. The static create method wraps providers in a new instance of this
 * factory. newInstance builds the target directly from resolved values, so callers that hold
 * concrete objects need no providers at all.
 */
package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentViewModelFactory_Factory implements Factory<AttachmentViewModelFactory> {
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * The repo is requested only when get() runs, not when this factory is built, so creating the
   * repo is deferred along with the rest.
   */
  private final Provider<AttachmentRepo> attachmentRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  public AttachmentViewModelFactory_Factory(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<AttachmentRepo> attachmentRepoProvider, Provider<Preferences> preferencesProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.tokenizedAttachmentUriCreatorProvider = tokenizedAttachmentUriCreatorProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.attachmentRepoProvider = attachmentRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AttachmentViewModelFactory get() {
    // Each call queries every provider once and returns a new AttachmentViewModelFactory. Nothing
    // is cached here, so whether two calls share a dependency such as Preferences depends only on
    // what the providers return.
    return new AttachmentViewModelFactory(attachmentProviderClientProvider.get(), commandFactoryProvider.get(), tokenizedAttachmentUriCreatorProvider.get(), connectivityManagerWrapperProvider.get(), attachmentRepoProvider.get(), preferencesProvider.get());
  }

  public static AttachmentViewModelFactory_Factory create(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<AttachmentRepo> attachmentRepoProvider, Provider<Preferences> preferencesProvider) {
    return new AttachmentViewModelFactory_Factory(attachmentProviderClientProvider, commandFactoryProvider, tokenizedAttachmentUriCreatorProvider, connectivityManagerWrapperProvider, attachmentRepoProvider, preferencesProvider);
  }

  /**
   * Bypasses the providers entirely: the six given values go straight into the constructor, with
   * no null checks or caching.
   */
  public static AttachmentViewModelFactory newInstance(
      AttachmentProviderClient attachmentProviderClient, CommandFactory commandFactory,
      TokenizedAttachmentUriCreator tokenizedAttachmentUriCreator,
      ConnectivityManagerWrapper connectivityManagerWrapper, AttachmentRepo attachmentRepo,
      Preferences preferences) {
    return new AttachmentViewModelFactory(attachmentProviderClient, commandFactory, tokenizedAttachmentUriCreator, connectivityManagerWrapper, attachmentRepo, preferences);
  }
}
