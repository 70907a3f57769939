/*
 * Produces TrustedDialogConfigHandler objects for Dagger. The handler depends on a ConfigBlock
 * typed by TrustedDialogConfigDocument rather than on a concrete block class, so whichever binding
 * supplies that generic type is what get() passes to each new handler.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrustedDialogConfigHandler_Factory implements Factory<TrustedDialogConfigHandler> {
  private final Provider<ConfigBlock<TrustedDialogConfigDocument>> trustedDialogConfigBlockProvider;

  public TrustedDialogConfigHandler_Factory(
      Provider<ConfigBlock<TrustedDialogConfigDocument>> trustedDialogConfigBlockProvider) {
    this.trustedDialogConfigBlockProvider = trustedDialogConfigBlockProvider;
  }

  @Override
  public TrustedDialogConfigHandler get() {
    return new TrustedDialogConfigHandler(trustedDialogConfigBlockProvider.get());
  }

  public static TrustedDialogConfigHandler_Factory create(
      Provider<ConfigBlock<TrustedDialogConfigDocument>> trustedDialogConfigBlockProvider) {
    return new TrustedDialogConfigHandler_Factory(trustedDialogConfigBlockProvider);
  }

  /**
   * Takes an already resolved ConfigBlock and bypasses the provider.
   */
  public static TrustedDialogConfigHandler newInstance(
      ConfigBlock<TrustedDialogConfigDocument> trustedDialogConfigBlock) {
    return new TrustedDialogConfigHandler(trustedDialogConfigBlock);
  }
}
