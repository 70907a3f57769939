/*
 * Fills the single confirmationDialogEventBus field of a ConfirmationDialogFragment. Each
 * injectMembers call fetches a value from the stored provider.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmationDialogFragment_MembersInjector
    implements MembersInjector<ConfirmationDialogFragment> {
  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  public ConfirmationDialogFragment_MembersInjector(
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
  }

  public static MembersInjector<ConfirmationDialogFragment> create(
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    return new ConfirmationDialogFragment_MembersInjector(confirmationDialogEventBusProvider);
  }

  @Override
  public void injectMembers(ConfirmationDialogFragment instance) {
    // If the provider returns one shared bus, every injected dialog reports to the same bus. If it
    // builds a new bus each time, each dialog gets its own.
    injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
  }

  public static void injectConfirmationDialogEventBus(ConfirmationDialogFragment instance,
      ConfirmationDialogEventBus confirmationDialogEventBus) {
    // Assigns the field directly, so that field must stay non-private.
    instance.confirmationDialogEventBus = confirmationDialogEventBus;
  }
}
