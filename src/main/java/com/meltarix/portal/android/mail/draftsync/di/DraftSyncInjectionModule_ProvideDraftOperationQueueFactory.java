/*
 * Builds the OperationQueue from an OperationQueueHandle obtained from another provider, through
 * the module's provideDraftOperationQueue, and rejects a null result. In the component this
 * factory wraps the DoubleCheck handle provider and is itself wrapped in DoubleCheck, so the
 * foreground service and the enqueuer share one queue built over one handle.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftOperationQueueFactory implements Factory<OperationQueue> {
    private final DraftSyncInjectionModule module;

    private final Provider<OperationQueueHandle> operationQueueHandleProvider;

    public DraftSyncInjectionModule_ProvideDraftOperationQueueFactory(DraftSyncInjectionModule module,
                                                                      Provider<OperationQueueHandle> operationQueueHandleProvider) {
        this.module = module;
        this.operationQueueHandleProvider = operationQueueHandleProvider;
    }

    @Override
    public OperationQueue get() {
        // Resolving the handle first may in turn build the operation factory and, through it, the
        // repository chain.
        return provideDraftOperationQueue(module, operationQueueHandleProvider.get());
    }

    public static DraftSyncInjectionModule_ProvideDraftOperationQueueFactory create(DraftSyncInjectionModule module,
                                                                                    Provider<OperationQueueHandle> operationQueueHandleProvider) {
        return new DraftSyncInjectionModule_ProvideDraftOperationQueueFactory(module, operationQueueHandleProvider);
    }

    public static OperationQueue provideDraftOperationQueue(DraftSyncInjectionModule instance,
                                                            OperationQueueHandle operationQueueHandle) {
        // A null queue from the module throws NullPointerException with a fixed message.
        return Preconditions.checkNotNull(instance.provideDraftOperationQueue(operationQueueHandle), "Cannot return null from a non-@Nullable @Provides method");
    }
}
