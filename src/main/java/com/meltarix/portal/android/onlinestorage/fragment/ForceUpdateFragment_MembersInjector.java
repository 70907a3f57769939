/*
 * Fills ForceUpdateFragment's two package-private injected fields from Dagger providers.
 * injectMembers takes one fresh value from each provider per call and assigns it through the
 * static inject methods. Those methods can also be called alone to set a single field, for example
 * to give the fragment fixed values without a component.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForceUpdateFragment_MembersInjector implements MembersInjector<ForceUpdateFragment> {
  private final Provider<Context> appContextProvider;

  private final Provider<PackageInformation> packageInformationProvider;

  public ForceUpdateFragment_MembersInjector(
      Provider<Context> appContextProvider,
      Provider<PackageInformation> packageInformationProvider) {
    this.appContextProvider = appContextProvider;
    this.packageInformationProvider = packageInformationProvider;
  }

  public static MembersInjector<ForceUpdateFragment> create(
      Provider<Context> appContextProvider,
      Provider<PackageInformation> packageInformationProvider) {
    return new ForceUpdateFragment_MembersInjector(appContextProvider, packageInformationProvider);
  }

  @Override
  public void injectMembers(ForceUpdateFragment instance) {
    injectAppContext(instance, appContextProvider.get());
    injectPackageInformation(instance, packageInformationProvider.get());
  }

  public static void injectAppContext(ForceUpdateFragment instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectPackageInformation(
      ForceUpdateFragment instance, PackageInformation packageInformation) {
    instance.packageInformation = packageInformation;
  }
}
