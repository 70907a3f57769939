/*
 * Wraps ApplicationModule's SystemPermission binding in Dagger's Factory interface. Each get()
 * reads a Context from contextProvider and forwards it with the stored module to the static
 * provideSystemPermission; nothing is cached, so repeated get() calls reach the module each time.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSystemPermissionFactory implements Factory<SystemPermission> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideSystemPermissionFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SystemPermission get() {
        return provideSystemPermission(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideSystemPermissionFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideSystemPermissionFactory(module, contextProvider);
    }

    /**
     * Static path for callers that already hold a module and Context; a null SystemPermission
     * throws NullPointerException with this message.
     */
    public static SystemPermission provideSystemPermission(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideSystemPermission(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
