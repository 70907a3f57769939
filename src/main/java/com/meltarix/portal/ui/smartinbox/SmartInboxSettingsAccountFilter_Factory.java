/*
 * Builds a SmartInboxSettingsAccountFilter from the Application, Preferences, a FeatureManager and
 * a SmartInboxAccountBrandMatcher, each held behind a javax.inject Provider. The constructor and
 * create store the providers only. get() fetches all four in parameter order and hands them to
 * newInstance, which invokes the filter's constructor, so each get() yields a new filter. Calling
 * newInstance directly skips the providers.
 */
package com.meltarix.portal.ui.smartinbox;

import android.app.Application;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxSettingsAccountFilter_Factory implements Factory<SmartInboxSettingsAccountFilter> {
  /**
   * Supplies android.app.Application rather than a general Context, so the filter receives the
   * process-wide application object.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  public SmartInboxSettingsAccountFilter_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.smartInboxAccountBrandMatcherProvider = smartInboxAccountBrandMatcherProvider;
  }

  @Override
  public SmartInboxSettingsAccountFilter get() {
    // If any provider throws, no filter is built and the exception reaches the caller. Providers
    // earlier in the argument list have already been called by then.
    return newInstance(applicationProvider.get(), preferencesProvider.get(), featureManagerProvider.get(), smartInboxAccountBrandMatcherProvider.get());
  }

  public static SmartInboxSettingsAccountFilter_Factory create(
      Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    return new SmartInboxSettingsAccountFilter_Factory(applicationProvider, preferencesProvider, featureManagerProvider, smartInboxAccountBrandMatcherProvider);
  }

  public static SmartInboxSettingsAccountFilter newInstance(Application application,
      Preferences preferences, FeatureManager featureManager,
      SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher) {
    return new SmartInboxSettingsAccountFilter(application, preferences, featureManager, smartInboxAccountBrandMatcher);
  }
}
