/*
 * Fills the viewModelFactory and trackerHelper fields of an AttachmentGalleryActivity that already
 * exists. Each injectMembers call takes one value from each provider, first the view-model
 * factory, then the tracker.
 */
package com.meltarix.portal.ui.attachment.preview;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentGalleryActivity_MembersInjector implements MembersInjector<AttachmentGalleryActivity> {
  private final Provider<AttachmentViewModelFactory> viewModelFactoryProvider;

  private final Provider<Tracker> trackerHelperProvider;

  public AttachmentGalleryActivity_MembersInjector(
      Provider<AttachmentViewModelFactory> viewModelFactoryProvider,
      Provider<Tracker> trackerHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface; the providers are only held until
   * injectMembers runs.
   */
  public static MembersInjector<AttachmentGalleryActivity> create(
      Provider<AttachmentViewModelFactory> viewModelFactoryProvider,
      Provider<Tracker> trackerHelperProvider) {
    return new AttachmentGalleryActivity_MembersInjector(viewModelFactoryProvider, trackerHelperProvider);
  }

  @Override
  public void injectMembers(AttachmentGalleryActivity instance) {
    // Calling injectMembers again on the same activity overwrites both fields with fresh provider
    // values.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private and in this package. Renaming or hiding
   * it in AttachmentGalleryActivity breaks this assignment.
   */
  public static void injectViewModelFactory(AttachmentGalleryActivity instance,
      AttachmentViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTrackerHelper(AttachmentGalleryActivity instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
