/*
 * Supplies ApplicationModule's UpsellingPreferences through Dagger's Factory interface. The
 * binding needs no inputs, so get() forwards the stored module to the static
 * provideUpsellingPreferences, and nothing is held between calls.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUpsellingPreferencesFactory
        implements
        Factory<UpsellingPreferences> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideUpsellingPreferencesFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public UpsellingPreferences get() {
        return provideUpsellingPreferences(module);
    }

    public static ApplicationModule_ProvideUpsellingPreferencesFactory create(
            ApplicationModule module) {
        return new ApplicationModule_ProvideUpsellingPreferencesFactory(module);
    }

    /**
     * If the module returns null, checkNotNull throws NullPointerException with this message
     * instead of handing null to an injection site.
     */
    public static UpsellingPreferences provideUpsellingPreferences(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideUpsellingPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
