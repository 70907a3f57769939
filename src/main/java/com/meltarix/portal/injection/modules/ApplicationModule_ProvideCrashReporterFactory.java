/*
 * Builds a CrashManager for Dagger from two resolved dependencies, MailApplication and
 * CrashTrackingConfigBlock, by passing them to ApplicationModule.provideCrashReporter. Holding
 * Providers rather than values means both dependencies are looked up each time get() runs, not
 * when this object is created.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCrashReporterFactory implements Factory<CrashManager> {
  private final ApplicationModule module;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  public ApplicationModule_ProvideCrashReporterFactory(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider,
      Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
    this.module = module;
    this.mailApplicationProvider = mailApplicationProvider;
    this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
  }

  @Override
  public CrashManager get() {
    // The dependencies are resolved in argument order, MailApplication first and then the config
    // block, on every call.
    return provideCrashReporter(module, mailApplicationProvider.get(), crashTrackingConfigBlockProvider.get());
  }

  public static ApplicationModule_ProvideCrashReporterFactory create(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider,
      Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
    return new ApplicationModule_ProvideCrashReporterFactory(module, mailApplicationProvider, crashTrackingConfigBlockProvider);
  }

  public static CrashManager provideCrashReporter(ApplicationModule instance,
      MailApplication mailApplication, CrashTrackingConfigBlock crashTrackingConfigBlock) {
    // The module builds a new opt-out preferences object and asks MailApplication for the
    // CrashManager; a null answer turns into a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideCrashReporter(mailApplication, crashTrackingConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
