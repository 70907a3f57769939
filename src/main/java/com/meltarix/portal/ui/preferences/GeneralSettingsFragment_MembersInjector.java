/*
 * A Dagger members injector that fills the five @Inject fields of GeneralSettingsFragment from
 * their providers. An instance is built through create or the constructor, with one provider per
 * field. injectMembers then asks each provider for a value and passes it to the matching static
 * inject method, which assigns the field directly. The static methods can also be called on their
 * own to set a single field.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralSettingsFragment_MembersInjector implements MembersInjector<GeneralSettingsFragment> {
  /**
   * One provider per injected field, held for the injector's whole lifetime and queried again on
   * every injectMembers call.
   */
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

  private final Provider<DeleteNotUndoableSwipesPreferences> notUndoableSwipesPreferencesProvider;

  private final Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider;

  private final Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferenceProvider;

  public GeneralSettingsFragment_MembersInjector(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider,
      Provider<DeleteNotUndoableSwipesPreferences> notUndoableSwipesPreferencesProvider,
      Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider,
      Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferenceProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
    this.notUndoableSwipesPreferencesProvider = notUndoableSwipesPreferencesProvider;
    this.deleteDraftDialogPreferencesProvider = deleteDraftDialogPreferencesProvider;
    this.attachmentsPreviewMailListPreferenceProvider = attachmentsPreviewMailListPreferenceProvider;
  }

  /**
   * A static factory that only forwards to the constructor; the argument order must match the
   * constructor's.
   */
  public static MembersInjector<GeneralSettingsFragment> create(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider,
      Provider<DeleteNotUndoableSwipesPreferences> notUndoableSwipesPreferencesProvider,
      Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider,
      Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferenceProvider) {
    return new GeneralSettingsFragment_MembersInjector(trackerHelperProvider, confirmDeletePreferencesProvider, notUndoableSwipesPreferencesProvider, deleteDraftDialogPreferencesProvider, attachmentsPreviewMailListPreferenceProvider);
  }

  @Override
  public void injectMembers(GeneralSettingsFragment instance) {
    // Each get() runs at injection time, so whether the fragment receives a shared or a fresh
    // instance depends on how the provider is bound. Fields are filled in this fixed order, and a
    // provider that throws leaves the later fields unset.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
    injectNotUndoableSwipesPreferences(instance, notUndoableSwipesPreferencesProvider.get());
    injectDeleteDraftDialogPreferences(instance, deleteDraftDialogPreferencesProvider.get());
    injectAttachmentsPreviewMailListPreference(instance, attachmentsPreviewMailListPreferenceProvider.get());
  }

  public static void injectTrackerHelper(GeneralSettingsFragment instance,
      MailModuleTracker trackerHelper) {
    // Direct field assignment works only because the fragment's fields are package-private and in
    // the same package; renaming them or making them private breaks these methods.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConfirmDeletePreferences(GeneralSettingsFragment instance,
      ConfirmDeletePreferences confirmDeletePreferences) {
    instance.confirmDeletePreferences = confirmDeletePreferences;
  }

  public static void injectNotUndoableSwipesPreferences(GeneralSettingsFragment instance,
      DeleteNotUndoableSwipesPreferences notUndoableSwipesPreferences) {
    instance.notUndoableSwipesPreferences = notUndoableSwipesPreferences;
  }

  public static void injectDeleteDraftDialogPreferences(GeneralSettingsFragment instance,
      DeleteDraftDialogPreferences deleteDraftDialogPreferences) {
    instance.deleteDraftDialogPreferences = deleteDraftDialogPreferences;
  }

  public static void injectAttachmentsPreviewMailListPreference(
      GeneralSettingsFragment instance,
      AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreference) {
    instance.attachmentsPreviewMailListPreference = attachmentsPreviewMailListPreference;
  }
}
