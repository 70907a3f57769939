/*
 * Supplies an OperationQueueHandle for injection by collecting five dependencies from their
 * providers and passing them to MailOperationQueueModule.provideMainOperationQueueHandle. The
 * constructor and create() only store the module and the five providers. The get() method resolves
 * all five on each call and hands them to the static helper, which rejects a null handle. The
 * argument order must match the module method's parameter list: Context, MailOperationFactory,
 * MailOperationQueueDependencyHandler, RetryCommandsScheduler, then
 * MailOperationQueueModuleAdapter.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link MailOperationQueueModule#provideMainOperationQueueHandle(Context, MailOperationFactory, MailOperationQueueDependencyHandler, RetryCommandsScheduler, MailOperationQueueModuleAdapter)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class MailOperationQueueModule_ProvideMainOperationQueueHandleFactory implements Factory<OperationQueueHandle> {
    /**
     * The module whose provideMainOperationQueueHandle builds the handle.
     */
    private final MailOperationQueueModule module;
    /**
     * Each of these providers is read once per get() call. None is read at construction, so
     * building this factory stays cheap even if those bindings are expensive.
     */
    private final Provider<Context> contextProvider;
    private final Provider<MailOperationFactory> mailOperationFactoryProvider;
    private final Provider<MailOperationQueueDependencyHandler> dependencyHandlerProvider;
    private final Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider;
    private final Provider<MailOperationQueueModuleAdapter> mailOperationQueueModuleAdapterProvider;

    /**
     * The parameters are stored unchanged in the same order that get() later passes them on.
     * Reordering one without the other would hand a dependency to the wrong parameter only where
     * the types happen to match; otherwise the code would not compile.
     */
    public MailOperationQueueModule_ProvideMainOperationQueueHandleFactory( MailOperationQueueModule module, Provider<Context> contextProvider, Provider<MailOperationFactory> mailOperationFactoryProvider, Provider<MailOperationQueueDependencyHandler> dependencyHandlerProvider, Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider, Provider<MailOperationQueueModuleAdapter> mailOperationQueueModuleAdapterProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.mailOperationFactoryProvider = mailOperationFactoryProvider;
        this.dependencyHandlerProvider = dependencyHandlerProvider;
        this.retryCommandsSchedulerProvider = retryCommandsSchedulerProvider;
        this.mailOperationQueueModuleAdapterProvider = mailOperationQueueModuleAdapterProvider;
    }

    @Override
    public OperationQueueHandle get() {
        // Java evaluates these arguments left to right, so the providers are queried in the order
        // context, operation factory, dependency handler, retry scheduler, adapter. If an earlier
        // one throws, the later ones are never queried.
        return provideMainOperationQueueHandle(module, contextProvider.get(), mailOperationFactoryProvider.get(), dependencyHandlerProvider.get(), retryCommandsSchedulerProvider.get(), mailOperationQueueModuleAdapterProvider.get());
    }

    public static MailOperationQueueModule_ProvideMainOperationQueueHandleFactory create(
            MailOperationQueueModule module,
            Provider<Context> contextProvider,
            Provider<MailOperationFactory> mailOperationFactoryProvider,
            Provider<MailOperationQueueDependencyHandler> dependencyHandlerProvider,
            Provider<RetryCommandsScheduler> retryCommandsSchedulerProvider,
            Provider<MailOperationQueueModuleAdapter> mailOperationQueueModuleAdapterProvider) {
        return new MailOperationQueueModule_ProvideMainOperationQueueHandleFactory(
                module,
                contextProvider,
                mailOperationFactoryProvider,
                dependencyHandlerProvider,
                retryCommandsSchedulerProvider,
                mailOperationQueueModuleAdapterProvider
        );
    }

    /**
     * This method is static, so it can be called with already-resolved values and no factory
     * instance, taking the same five inputs as the module method.
     */
    public static OperationQueueHandle provideMainOperationQueueHandle(MailOperationQueueModule instance, Context context, MailOperationFactory mailMailOperationFactory, MailOperationQueueDependencyHandler dependencyHandler, RetryCommandsScheduler retryCommandsScheduler, MailOperationQueueModuleAdapter moduleAdapter) {
        // A null handle from the module fails here with a NullPointerException and the message
        // below.
        return Preconditions.checkNotNull(
                instance.provideMainOperationQueueHandle(context, mailMailOperationFactory, dependencyHandler, retryCommandsScheduler, moduleAdapter),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
