/*
 * Resolves the draft directory for a Context through the module's provideDraftDirectory, failing
 * with NullPointerException when the module returns null.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftDirectoryFactory implements Factory<File> {
    private final DraftSyncInjectionModule module;

    private final Provider<Context> contextProvider;

    public DraftSyncInjectionModule_ProvideDraftDirectoryFactory(DraftSyncInjectionModule module,
                                                                 Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        // Reads the context provider on every call and keeps no File of its own, so repeated gets
        // recompute the directory.
        return provideDraftDirectory(module, contextProvider.get());
    }

    public static DraftSyncInjectionModule_ProvideDraftDirectoryFactory create(DraftSyncInjectionModule module,
                                                                               Provider<Context> contextProvider) {
        return new DraftSyncInjectionModule_ProvideDraftDirectoryFactory(module, contextProvider);
    }

    /**
     * The component calls this static form from getFile, bypassing the Factory instance while
     * keeping the same null check.
     */
    public static File provideDraftDirectory(DraftSyncInjectionModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideDraftDirectory(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
