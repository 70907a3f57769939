/*
 * Assembles the TransferQueueHelper bound by ApplicationModule's providerTransferQueueHelper from
 * four inputs: a TransferDatabaseHelper, a Context, an AutoUploadStore and a CancellableExecutor.
 * The factory keeps one Provider per input and resolves all four on every get() before calling the
 * static method with the stored module. Whether helpers share a database helper, store or executor
 * is decided by how those providers are scoped, not here.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderTransferQueueHelperFactory
        implements Factory<TransferQueueHelper> {
    private final ApplicationModule module;

    /**
     * These four providers are only read inside get(), so building the factory resolves none of
     * its inputs.
     */
    private final Provider<TransferDatabaseHelper> transferDatabaseHelperProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AutoUploadStore> autoUploadStoreProvider;

    private final Provider<CancellableExecutor> executorProvider;

    /**
     * Parameter order here and in create() must match the order get() uses for the static call, or
     * two providers of the same type would be wired to the wrong argument.
     */
    public ApplicationModule_ProviderTransferQueueHelperFactory(ApplicationModule module,
            Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
            Provider<Context> contextProvider,
            Provider<AutoUploadStore> autoUploadStoreProvider,
            Provider<CancellableExecutor> executorProvider) {
        this.module = module;
        this.transferDatabaseHelperProvider = transferDatabaseHelperProvider;
        this.contextProvider = contextProvider;
        this.autoUploadStoreProvider = autoUploadStoreProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public TransferQueueHelper get() {
        // Java evaluates arguments left to right, so the providers run in order: database helper,
        // Context, auto-upload store, executor; if one throws, the ones after it are not called
        // and the module is never reached.
        return providerTransferQueueHelper(module,
                transferDatabaseHelperProvider.get(),
                contextProvider.get(),
                autoUploadStoreProvider.get(),
                executorProvider.get());
    }

    public static ApplicationModule_ProviderTransferQueueHelperFactory create(
            ApplicationModule module,
            Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
            Provider<Context> contextProvider,
            Provider<AutoUploadStore> autoUploadStoreProvider,
            Provider<CancellableExecutor> executorProvider) {
        return new ApplicationModule_ProviderTransferQueueHelperFactory(module,
                transferDatabaseHelperProvider,
                contextProvider,
                autoUploadStoreProvider,
                executorProvider);
    }

    /**
     * Static so callers that already hold all four values can build the helper directly without
     * going through providers.
     */
    public static TransferQueueHelper providerTransferQueueHelper(ApplicationModule instance,
            TransferDatabaseHelper transferDatabaseHelper, Context context,
            AutoUploadStore autoUploadStore, CancellableExecutor executor) {
        // A null TransferQueueHelper from the module raises NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
                instance.providerTransferQueueHelper(transferDatabaseHelper, context, autoUploadStore, executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
