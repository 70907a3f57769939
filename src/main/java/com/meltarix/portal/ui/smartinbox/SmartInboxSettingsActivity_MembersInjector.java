/*
 * Writes a Tracker and a ConnectivityManagerWrapper into the trackerHelper and
 * connectivityManagerWrapper fields of an existing SmartInboxSettingsActivity. injectMembers pulls
 * one value from each stored provider and routes it through the matching static inject method,
 * tracker before connectivity wrapper.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsActivity_MembersInjector implements MembersInjector<SmartInboxSettingsActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public SmartInboxSettingsActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  public static MembersInjector<SmartInboxSettingsActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new SmartInboxSettingsActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsActivity instance) {
    // The fields are assigned only after the activity object exists. Code in the activity that
    // reads them before injection sees whatever the fields held then, not these values.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  public static void injectTrackerHelper(SmartInboxSettingsActivity instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(SmartInboxSettingsActivity instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    // Plain assignment with no null check, so a null returned by the provider is stored as is.
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
