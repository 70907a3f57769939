/*
 * Dagger members injector for HelpAndFeedbackFragment. It keeps the five providers from
 * construction. injectMembers resolves each one in turn and writes the result into the fragment
 * through a static per-field method, which can also be called alone to set just that field.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpAndFeedbackFragment_MembersInjector implements MembersInjector<HelpAndFeedbackFragment> {
  private final Provider<FaqConfig> faqConfigProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<FeedbackMailComposer> feedbackMailComposerProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public HelpAndFeedbackFragment_MembersInjector(
      Provider<FaqConfig> faqConfigProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<FeedbackMailComposer> feedbackMailComposerProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.faqConfigProvider = faqConfigProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
    this.feedbackMailComposerProvider = feedbackMailComposerProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  /**
   * Does the same as the constructor. No argument is checked, so a null provider only fails when
   * injectMembers calls get() on it.
   */
  public static MembersInjector<HelpAndFeedbackFragment> create(
      Provider<FaqConfig> faqConfigProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<FeedbackMailComposer> feedbackMailComposerProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new HelpAndFeedbackFragment_MembersInjector(
        faqConfigProvider,
        hostApiProvider,
        trackerProvider,
        feedbackMailComposerProvider,
        customTabsLauncherProvider);
  }

  /**
   * Fields are written in the order shown. An exception from any provider stops injection and
   * leaves the later fields unset, so the fragment should not be used after a failed call.
   */
  @Override
  public void injectMembers(HelpAndFeedbackFragment instance) {
    injectFaqConfig(instance, faqConfigProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectFeedbackMailComposer(instance, feedbackMailComposerProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
  }


  /**
   * Each static inject method assigns the field directly with no null check. The fragment's fields
   * therefore need at least package visibility, and a null argument simply leaves the field null.
   */
  public static void injectFaqConfig(HelpAndFeedbackFragment instance, FaqConfig faqConfig) {
    instance.faqConfig = faqConfig;
  }

  public static void injectHostApi(HelpAndFeedbackFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectTracker(HelpAndFeedbackFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectFeedbackMailComposer(HelpAndFeedbackFragment instance, FeedbackMailComposer feedbackMailComposer) {
    instance.feedbackMailComposer = feedbackMailComposer;
  }

  public static void injectCustomTabsLauncher(HelpAndFeedbackFragment instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }
}
