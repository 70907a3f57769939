/*
 * Supplies the OperationQueue for injection by handing an OperationQueueHandle from its provider
 * to MailOperationQueueModule.provideMainOperationQueue. The queue is therefore built from a
 * handle, and that handle is created by whatever binding backs the provider. The get() method
 * reads that binding on every call and delegates to the static provideMainOperationQueue, which
 * refuses a null queue.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link MailOperationQueueModule#provideMainOperationQueue(OperationQueueHandle)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class MailOperationQueueModule_ProvideMainOperationQueueFactory implements Factory<OperationQueue> {
    private final MailOperationQueueModule module;
    /**
     * This is the only input the queue needs. If the handle binding is unscoped, each get() here
     * receives a new handle.
     */
    private final Provider<OperationQueueHandle> operationQueueHandleProvider;

    public MailOperationQueueModule_ProvideMainOperationQueueFactory(
            MailOperationQueueModule module,
            Provider<OperationQueueHandle> operationQueueHandleProvider) {
        this.module = module;
        this.operationQueueHandleProvider = operationQueueHandleProvider;
    }

    @Override
    public OperationQueue get() {
        // The handle is obtained first and then passed in, so a failure while building the handle
        // surfaces before the module method runs.
        return provideMainOperationQueue(module, operationQueueHandleProvider.get());
    }

    public static MailOperationQueueModule_ProvideMainOperationQueueFactory create(
            MailOperationQueueModule module,
            Provider<OperationQueueHandle> operationQueueHandleProvider) {
        return new MailOperationQueueModule_ProvideMainOperationQueueFactory(module, operationQueueHandleProvider);
    }

    public static OperationQueue provideMainOperationQueue(MailOperationQueueModule module,
                                                           OperationQueueHandle operationQueueHandle) {
        // A null queue from the module throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideMainOperationQueue(operationQueueHandle),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
