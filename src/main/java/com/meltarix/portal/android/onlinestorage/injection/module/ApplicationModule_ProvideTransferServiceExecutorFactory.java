/*
 * Supplies the CancellableExecutor bound by ApplicationModule's provideTransferServiceExecutor
 * through Dagger's Factory interface. With no inputs, get() hands only the stored module to the
 * static method, and each call asks the module again.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTransferServiceExecutorFactory
        implements Factory<CancellableExecutor> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideTransferServiceExecutorFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public CancellableExecutor get() {
        return provideTransferServiceExecutor(module);
    }

    public static ApplicationModule_ProvideTransferServiceExecutorFactory create(
            ApplicationModule module) {
        return new ApplicationModule_ProvideTransferServiceExecutorFactory(module);
    }

    /**
     * A null executor from the module causes checkNotNull to throw NullPointerException with this
     * message, so none is injected.
     */
    public static CancellableExecutor provideTransferServiceExecutor(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideTransferServiceExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
