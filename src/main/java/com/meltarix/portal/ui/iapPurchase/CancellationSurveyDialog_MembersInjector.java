/*
 * Fills the iapTrackerHelper field of a CancellationSurveyDialog that already exists.
 * injectMembers fetches one IAPTrackerHelper from the stored provider on each call and hands it to
 * the static injectIapTrackerHelper, which writes the field.
 */
package com.meltarix.portal.ui.iapPurchase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CancellationSurveyDialog_MembersInjector
    implements MembersInjector<CancellationSurveyDialog> {
  private final Provider<IAPTrackerHelper> iapTrackerHelperProvider;

  public CancellationSurveyDialog_MembersInjector(
      Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    this.iapTrackerHelperProvider = iapTrackerHelperProvider;
  }

  public static MembersInjector<CancellationSurveyDialog> create(
      Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    return new CancellationSurveyDialog_MembersInjector(iapTrackerHelperProvider);
  }

  @Override
  public void injectMembers(CancellationSurveyDialog instance) {
    injectIapTrackerHelper(instance, iapTrackerHelperProvider.get());
  }

  public static void injectIapTrackerHelper(
      CancellationSurveyDialog instance, IAPTrackerHelper iapTrackerHelper) {
    // This is a plain assignment, so the field must be visible from this package. Any earlier
    // value is overwritten, and null is stored as is.
    instance.iapTrackerHelper = iapTrackerHelper;
  }
}
