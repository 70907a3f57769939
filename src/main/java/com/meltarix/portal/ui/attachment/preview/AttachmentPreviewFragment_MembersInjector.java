/*
 * Sets five fields on an existing AttachmentPreviewFragment from javax.inject providers: the
 * command factory, the view-model factory, the tracker, the feature manager and the crash manager.
 * injectMembers resolves each provider once, in that order, and hands the value to a static inject
 * method that assigns the field directly. The static methods can also be called alone to set a
 * single field.
 */
package com.meltarix.portal.ui.attachment.preview;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentPreviewFragment_MembersInjector implements MembersInjector<AttachmentPreviewFragment> {
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AttachmentViewModelFactory> viewModelFactoryProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * No provider is resolved here. Until injectMembers runs, the fragment's fields keep whatever
   * values they already had.
   */
  public AttachmentPreviewFragment_MembersInjector(
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AttachmentViewModelFactory> viewModelFactoryProvider,
      Provider<Tracker> trackerHelperProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<CrashManager> crashManagerProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<AttachmentPreviewFragment> create(
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AttachmentViewModelFactory> viewModelFactoryProvider,
      Provider<Tracker> trackerHelperProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<CrashManager> crashManagerProvider) {
    return new AttachmentPreviewFragment_MembersInjector(commandFactoryProvider, viewModelFactoryProvider, trackerHelperProvider, featureManagerProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(AttachmentPreviewFragment instance) {
    // The five assignments are independent, but if a provider throws, the fields after it stay
    // unset, since no step is wrapped in error handling.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Each inject method writes a fragment field directly, so those fields must stay non-private and
   * the fragment must stay in this package. A rename on either side breaks this code.
   */
  public static void injectCommandFactory(AttachmentPreviewFragment instance,
      CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectViewModelFactory(AttachmentPreviewFragment instance,
      AttachmentViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTrackerHelper(AttachmentPreviewFragment instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectFeatureManager(AttachmentPreviewFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectCrashManager(AttachmentPreviewFragment instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
