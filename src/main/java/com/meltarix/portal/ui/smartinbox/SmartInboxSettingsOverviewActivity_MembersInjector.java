/*
 * Supplies four fields of an existing SmartInboxSettingsOverviewActivity: trackerHelper,
 * connectivityManagerWrapper, smartInboxSettingsAccountFilter and preferences. The constructor and
 * create only hold the providers. injectMembers fetches each value in that order and writes it
 * through a static inject method; those methods can also be called one at a time with ready
 * values. When smartInboxSettingsAccountFilterProvider is backed by
 * SmartInboxSettingsAccountFilter_Factory, each fetch builds a new filter, which itself fetches
 * Application, Preferences, FeatureManager and a brand matcher.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsOverviewActivity_MembersInjector implements MembersInjector<SmartInboxSettingsOverviewActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private final Provider<Preferences> preferencesProvider;

  public SmartInboxSettingsOverviewActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider,
      Provider<Preferences> preferencesProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.smartInboxSettingsAccountFilterProvider = smartInboxSettingsAccountFilterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SmartInboxSettingsOverviewActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider,
      Provider<Preferences> preferencesProvider) {
    return new SmartInboxSettingsOverviewActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider, smartInboxSettingsAccountFilterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsOverviewActivity instance) {
    // Provider calls and field writes alternate. If a later provider throws, the earlier fields
    // are already set and the later ones are left unchanged.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    // The filter and the preferences field are fetched separately. The Preferences given to the
    // activity and any Preferences inside the filter are the same object only if the Preferences
    // binding returns a shared instance.
    injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectTrackerHelper(SmartInboxSettingsOverviewActivity instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(SmartInboxSettingsOverviewActivity instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  public static void injectSmartInboxSettingsAccountFilter(
      SmartInboxSettingsOverviewActivity instance,
      SmartInboxSettingsAccountFilter smartInboxSettingsAccountFilter) {
    instance.smartInboxSettingsAccountFilter = smartInboxSettingsAccountFilter;
  }

  public static void injectPreferences(SmartInboxSettingsOverviewActivity instance,
      Preferences preferences) {
    // Direct assignment, so the activity's preferences field must stay non-private and reachable
    // from this package.
    instance.preferences = preferences;
  }
}
