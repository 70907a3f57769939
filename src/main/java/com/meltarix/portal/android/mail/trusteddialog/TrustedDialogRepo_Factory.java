/*
 * Creates TrustedDialogRepo instances for Dagger from Providers of TrustedDialogConfigHandler,
 * TrustedDialogDao and TrustedDialogCocosRequestExecutor. The factory only stores the providers;
 * get() resolves each one when called and hands the results to the TrustedDialogRepo constructor
 * in the order config handler, DAO, request executor. The static create() returns a factory over
 * the given providers, and newInstance() builds a repo directly from objects that are already
 * resolved.
 */
package com.meltarix.portal.android.mail.trusteddialog;

import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler;
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrustedDialogRepo_Factory implements Factory<TrustedDialogRepo> {
  private final Provider<TrustedDialogConfigHandler> trustedDialogConfigHandlerProvider;

  private final Provider<TrustedDialogDao> trustedDialogDaoProvider;

  private final Provider<TrustedDialogCocosRequestExecutor> trustedDialogRequestExecutorProvider;

  public TrustedDialogRepo_Factory(
      Provider<TrustedDialogConfigHandler> trustedDialogConfigHandlerProvider,
      Provider<TrustedDialogDao> trustedDialogDaoProvider,
      Provider<TrustedDialogCocosRequestExecutor> trustedDialogRequestExecutorProvider) {
    this.trustedDialogConfigHandlerProvider = trustedDialogConfigHandlerProvider;
    this.trustedDialogDaoProvider = trustedDialogDaoProvider;
    this.trustedDialogRequestExecutorProvider = trustedDialogRequestExecutorProvider;
  }

  @Override
  public TrustedDialogRepo get() {
    // Each call resolves the three providers again and constructs a separate TrustedDialogRepo;
    // whether the repos share dependencies depends on what each Provider returns.
    return new TrustedDialogRepo(trustedDialogConfigHandlerProvider.get(), trustedDialogDaoProvider.get(), trustedDialogRequestExecutorProvider.get());
  }

  public static TrustedDialogRepo_Factory create(
      Provider<TrustedDialogConfigHandler> trustedDialogConfigHandlerProvider,
      Provider<TrustedDialogDao> trustedDialogDaoProvider,
      Provider<TrustedDialogCocosRequestExecutor> trustedDialogRequestExecutorProvider) {
    return new TrustedDialogRepo_Factory(trustedDialogConfigHandlerProvider, trustedDialogDaoProvider, trustedDialogRequestExecutorProvider);
  }

  public static TrustedDialogRepo newInstance(
      TrustedDialogConfigHandler trustedDialogConfigHandler, TrustedDialogDao trustedDialogDao,
      TrustedDialogCocosRequestExecutor trustedDialogRequestExecutor) {
    // Bypasses the providers, for callers that already hold all three dependencies.
    return new TrustedDialogRepo(trustedDialogConfigHandler, trustedDialogDao, trustedDialogRequestExecutor);
  }
}
