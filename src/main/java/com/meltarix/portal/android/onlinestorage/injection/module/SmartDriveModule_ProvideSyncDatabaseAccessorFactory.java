/*
 * Builds a SyncDatabaseHelper for injection by passing a TransferDatabaseHelper to
 * SmartDriveModule.provideSyncDatabaseAccessor. The transfer helper comes from its own Provider,
 * so the transfer helper must be resolvable before the sync helper can be built. If the module
 * returns null, injection stops with an exception instead of passing null on.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvideSyncDatabaseAccessorFactory implements Factory<SyncDatabaseHelper> {
  private final SmartDriveModule module;

  /**
   * Not called when the factory is built, only when get() runs.
   */
  private final Provider<TransferDatabaseHelper> transferDatabaseHelperProvider;

  public SmartDriveModule_ProvideSyncDatabaseAccessorFactory(
      SmartDriveModule module, Provider<TransferDatabaseHelper> transferDatabaseHelperProvider) {
    this.module = module;
    this.transferDatabaseHelperProvider = transferDatabaseHelperProvider;
  }

  @Override
  public SyncDatabaseHelper get() {
    // Each call resolves the transfer helper and asks the module again; whether the same object
    // comes back depends on the module and the provider.
    return provideSyncDatabaseAccessor(module, transferDatabaseHelperProvider.get());
  }

  public static SmartDriveModule_ProvideSyncDatabaseAccessorFactory create(
      SmartDriveModule module, Provider<TransferDatabaseHelper> transferDatabaseHelperProvider) {
    return new SmartDriveModule_ProvideSyncDatabaseAccessorFactory(module, transferDatabaseHelperProvider);
  }

  /**
   * Static entry point that needs no factory instance. Fails with a NullPointerException and the
   * fixed message when the module returns null.
   */
  public static SyncDatabaseHelper provideSyncDatabaseAccessor(
      SmartDriveModule instance, TransferDatabaseHelper transferDatabaseHelper) {
    return Preconditions.checkNotNull(
        instance.provideSyncDatabaseAccessor(transferDatabaseHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
