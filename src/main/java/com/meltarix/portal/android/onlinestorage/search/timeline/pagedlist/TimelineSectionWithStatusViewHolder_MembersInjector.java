/*
 * Fills two fields of an existing TimelineSectionWithStatusViewHolder for Dagger: the auto-upload
 * icon setter and the auto-upload UI state. injectMembers asks each Provider once per call and
 * writes the fields directly, so the view holder must already be constructed, and the fields must
 * be reachable from this package. The static inject methods let callers set either field on its
 * own with a value they already have.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineSectionWithStatusViewHolder_MembersInjector implements MembersInjector<TimelineSectionWithStatusViewHolder> {
  private final Provider<AutoUploadUiStateIconSetter> backupIconSetterProvider;

  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  public TimelineSectionWithStatusViewHolder_MembersInjector(
      Provider<AutoUploadUiStateIconSetter> backupIconSetterProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider) {
    this.backupIconSetterProvider = backupIconSetterProvider;
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
  }

  public static MembersInjector<TimelineSectionWithStatusViewHolder> create(
      Provider<AutoUploadUiStateIconSetter> backupIconSetterProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider) {
    return new TimelineSectionWithStatusViewHolder_MembersInjector(backupIconSetterProvider, autoUploadUiStateProvider);
  }

  /**
   * Sets the icon setter before the UI state. Each call resolves fresh values from the Providers
   * and overwrites whatever the fields held.
   */
  @Override
  public void injectMembers(TimelineSectionWithStatusViewHolder instance) {
    injectBackupIconSetter(instance, backupIconSetterProvider.get());
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
  }

  /**
   * Plain field assignment with no check, so passing null leaves the view holder without an icon
   * setter.
   */
  public static void injectBackupIconSetter(TimelineSectionWithStatusViewHolder instance,
      AutoUploadUiStateIconSetter backupIconSetter) {
    instance.backupIconSetter = backupIconSetter;
  }

  /**
   * Assigns the UI state directly, like injectBackupIconSetter, and does not depend on the icon
   * setter being set first.
   */
  public static void injectAutoUploadUiState(TimelineSectionWithStatusViewHolder instance,
      AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }
}
