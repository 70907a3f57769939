package com.meltarix.portal.trackingcrashes;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CrashTrackingConfigBlock. It holds one provider per constructor argument and
 * resolves all three each time get is called.
 */
public final class CrashTrackingConfigBlock_Factory implements Factory<CrashTrackingConfigBlock> {
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<CrashTrackingOptOutPreferences> optInPreferencesProvider;

  public CrashTrackingConfigBlock_Factory(Provider<Context> contextProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<CrashTrackingOptOutPreferences> optInPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.optInPreferencesProvider = optInPreferencesProvider;
  }

  @Override
  public CrashTrackingConfigBlock get() {
    // Every call builds a new CrashTrackingConfigBlock, so any sharing of instances has to come
    // from the scope that wraps this factory.
    return newInstance(contextProvider.get(), mailApplicationProvider.get(), optInPreferencesProvider.get());
  }

  /**
   * Static entry point that wraps the three providers without resolving any of them yet.
   */
  public static CrashTrackingConfigBlock_Factory create(Provider<Context> contextProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<CrashTrackingOptOutPreferences> optInPreferencesProvider) {
    return new CrashTrackingConfigBlock_Factory(contextProvider, mailApplicationProvider, optInPreferencesProvider);
  }

  /**
   * Direct construction path, usable without providers.
   */
  public static CrashTrackingConfigBlock newInstance(Context context, MailApplication mailApplication,
      CrashTrackingOptOutPreferences optInPreferences) {
    return new CrashTrackingConfigBlock(context, mailApplication, optInPreferences);
  }
}
