/*
 * Exposes ApplicationModule's UpsellingPerformer binding through Dagger's Factory interface; get()
 * has no inputs to resolve and passes only the stored module to the static
 * provideUpsellingPerformer, calling the module on every request.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUpsellingPerformerFactory implements Factory<UpsellingPerformer> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideUpsellingPerformerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public UpsellingPerformer get() {
        return provideUpsellingPerformer(module);
    }

    public static ApplicationModule_ProvideUpsellingPerformerFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideUpsellingPerformerFactory(module);
    }

    /**
     * Rejects a null UpsellingPerformer from the module by throwing NullPointerException with the
     * message.
     */
    public static UpsellingPerformer provideUpsellingPerformer(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideUpsellingPerformer(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
