/*
 * Fills the trackerHelper field of ChooseFolderDialogFragment. create and the constructor only
 * keep the provider. injectMembers calls get on it at injection time and passes the value to the
 * static setter, which assigns the field directly.
 */
package com.meltarix.portal.ui.dialog;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseFolderDialogFragment_MembersInjector
        implements MembersInjector<ChooseFolderDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public ChooseFolderDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<ChooseFolderDialogFragment> create(
      Provider<Tracker> trackerHelperProvider) {
    return new ChooseFolderDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(ChooseFolderDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(
      ChooseFolderDialogFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
