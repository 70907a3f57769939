/*
 * Derives the draft body directory from a draft directory supplied by another provider, via the
 * module's provideBodyDirectory, and rejects a null result.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideBodyDirectoryFactory implements Factory<File> {
    private final DraftSyncInjectionModule module;

    private final Provider<File> draftDirectoryProvider;

    public DraftSyncInjectionModule_ProvideBodyDirectoryFactory(DraftSyncInjectionModule module,
                                                                Provider<File> draftDirectoryProvider) {
        this.module = module;
        this.draftDirectoryProvider = draftDirectoryProvider;
    }

    @Override
    public File get() {
        // Resolves the draft directory first on every call; the component's provider for it is
        // unscoped, so each body directory comes from a freshly computed parent.
        return provideBodyDirectory(module, draftDirectoryProvider.get());
    }

    public static DraftSyncInjectionModule_ProvideBodyDirectoryFactory create(DraftSyncInjectionModule module,
                                                                              Provider<File> draftDirectoryProvider) {
        return new DraftSyncInjectionModule_ProvideBodyDirectoryFactory(module, draftDirectoryProvider);
    }

    /**
     * Also called directly by the component's getFile2, which passes a File it has just computed
     * instead of a provider.
     */
    public static File provideBodyDirectory(DraftSyncInjectionModule instance, File draftDirectory) {
        return Preconditions.checkNotNull(instance.provideBodyDirectory(draftDirectory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
