/*
 * Exposes ApplicationModule.provideCrashReporter through Dagger's Factory interface. The static
 * helper calls the module and throws NullPointerException if it yields null.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCrashReporterFactory implements Factory<CrashReporter> {

    private final ApplicationModule module;

    public ApplicationModule_ProvideCrashReporterFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public CrashReporter get() {
        return provideCrashReporter(module);
    }

    public static ApplicationModule_ProvideCrashReporterFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideCrashReporterFactory(module);
    }

    public static CrashReporter provideCrashReporter(ApplicationModule instance) {
        // The value comes from the HostApi's getCrashReporter. If the host returns null, this call
        // fails with a NullPointerException instead of handing null to an injectee.
        return Preconditions.checkNotNull(instance.provideCrashReporter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
