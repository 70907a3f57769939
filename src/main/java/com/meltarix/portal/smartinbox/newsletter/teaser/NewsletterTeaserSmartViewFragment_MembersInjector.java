/*
 * Fills the injectable fields of a NewsletterTeaserSmartViewFragment from three Dagger providers.
 * Each injectMembers call takes one value from each provider. The tracker and counter go through
 * the static setters of SmartInboxHeaderFragment_MembersInjector, which accept this fragment as a
 * SmartInboxHeaderFragment. The preferences field is written by this class's own setter.
 */
package com.meltarix.portal.smartinbox.newsletter.teaser;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsletterTeaserSmartViewFragment_MembersInjector implements MembersInjector<NewsletterTeaserSmartViewFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SmartInboxViewCounter> counterProvider;

  private final Provider<Preferences> preferencesProvider;

  public NewsletterTeaserSmartViewFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SmartInboxViewCounter> counterProvider,
      Provider<Preferences> preferencesProvider) {
    this.trackerProvider = trackerProvider;
    this.counterProvider = counterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NewsletterTeaserSmartViewFragment> create(
      Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> counterProvider,
      Provider<Preferences> preferencesProvider) {
      return new NewsletterTeaserSmartViewFragment_MembersInjector(trackerProvider, counterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NewsletterTeaserSmartViewFragment instance) {
    SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, counterProvider.get());
    // Runs last, so if an earlier provider's get() throws, preferences stays unset while earlier
    // fields may already be filled.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Plain assignment with no null check; a null preferences value is stored as given.
   */
  public static void injectPreferences(NewsletterTeaserSmartViewFragment instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
