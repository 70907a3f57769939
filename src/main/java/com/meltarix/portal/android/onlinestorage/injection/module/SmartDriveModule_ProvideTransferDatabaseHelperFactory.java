/*
 * Supplies a TransferDatabaseHelper that SmartDriveModule builds from a Context. The factory holds
 * the module and a Context provider. It pulls the Context when get() runs and passes it to the
 * module method, which must not return null. The result is the same type that the sync database
 * factory takes as its input.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvideTransferDatabaseHelperFactory implements Factory<TransferDatabaseHelper> {
  private final SmartDriveModule module;

  private final Provider<Context> contextProvider;

  public SmartDriveModule_ProvideTransferDatabaseHelperFactory(
      SmartDriveModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TransferDatabaseHelper get() {
    // The Context is taken from the provider here, on each call, not when the factory is built.
    return provideTransferDatabaseHelper(module, contextProvider.get());
  }

  public static SmartDriveModule_ProvideTransferDatabaseHelperFactory create(
      SmartDriveModule module, Provider<Context> contextProvider) {
    return new SmartDriveModule_ProvideTransferDatabaseHelperFactory(module, contextProvider);
  }

  /**
   * Wraps the module call in a null check; a null helper causes a NullPointerException with the
   * message below.
   */
  public static TransferDatabaseHelper provideTransferDatabaseHelper(
      SmartDriveModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTransferDatabaseHelper(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
