/*
 * Fills the persistentCommandEnqueuer field of an EmptyFolderConfirmationDialog from a provider.
 * This happens either through injectMembers or through the static setter, and the dialog later
 * uses that field to empty a folder on confirmation.
 */
package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptyFolderConfirmationDialog_MembersInjector
    implements MembersInjector<EmptyFolderConfirmationDialog> {
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  public EmptyFolderConfirmationDialog_MembersInjector(
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  public static MembersInjector<EmptyFolderConfirmationDialog> create(
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new EmptyFolderConfirmationDialog_MembersInjector(persistentCommandEnqueuerProvider);
  }

  @Override
  public void injectMembers(EmptyFolderConfirmationDialog instance) {
    // Queries the provider on every call, so each injection may receive whatever instance the
    // provider returns at that time.
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay non-private and in this package. The dialog
   * calls emptyFolder on it when the confirm button is pressed.
   */
  public static void injectPersistentCommandEnqueuer(EmptyFolderConfirmationDialog instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
