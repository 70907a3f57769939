/*
 * Exposes ApplicationModule.provideCommandExecutor through Dagger's Factory interface. get
 * forwards to the static helper, which calls the module and throws NullPointerException with a
 * fixed message if it returns null.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCommandExecutorFactory implements Factory<RxCommandExecutor> {

    private final ApplicationModule module;

    public ApplicationModule_ProvideCommandExecutorFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public RxCommandExecutor get() {
        // Each call reaches the module method, which constructs a new RxCommandExecutor; this
        // class keeps no instance.
        return provideCommandExecutor(module);
    }

    public static ApplicationModule_ProvideCommandExecutorFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideCommandExecutorFactory(module);
    }

    public static RxCommandExecutor provideCommandExecutor(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideCommandExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
