/*
 * Builds OnlineStoragePclActionExecutor instances for Dagger from providers of the context, the
 * tracker and the custom tabs launcher. Each get() asks every provider for a value and passes the
 * values through newInstance to the package-private constructor. So each call returns a new
 * executor whose associated message and jump handler are still unset. create wraps the three
 * providers, and newInstance builds an executor from dependencies that are already resolved.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineStoragePclActionExecutor_Factory implements Factory<OnlineStoragePclActionExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public OnlineStoragePclActionExecutor_Factory(
      Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  @Override
  public OnlineStoragePclActionExecutor get() {
    // The values are passed in constructor order: context, tracker, launcher.
    return newInstance(
        contextProvider.get(), trackerProvider.get(), customTabsLauncherProvider.get());
  }

  public static OnlineStoragePclActionExecutor_Factory create(
      Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new OnlineStoragePclActionExecutor_Factory(contextProvider, trackerProvider, customTabsLauncherProvider);
  }

  public static OnlineStoragePclActionExecutor newInstance(
      Context context, Tracker tracker, CustomTabsLauncher customTabsLauncher) {
    return new OnlineStoragePclActionExecutor(context, tracker, customTabsLauncher);
  }
}
