/*
 * Derives the attachment directory from a draft directory supplied by another provider, handing it
 * to the module's provideAttachmentDirectory and rejecting a null result.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideAttachmentDirectoryFactory implements Factory<File> {
    private final DraftSyncInjectionModule module;

    private final Provider<File> draftDirectoryProvider;

    public DraftSyncInjectionModule_ProvideAttachmentDirectoryFactory(DraftSyncInjectionModule module,
                                                                      Provider<File> draftDirectoryProvider) {
        this.module = module;
        this.draftDirectoryProvider = draftDirectoryProvider;
    }

    @Override
    public File get() {
        // Pulls the draft directory on each call, so whether it is reused depends entirely on
        // draftDirectoryProvider; this factory caches nothing.
        return provideAttachmentDirectory(module, draftDirectoryProvider.get());
    }

    public static DraftSyncInjectionModule_ProvideAttachmentDirectoryFactory create(DraftSyncInjectionModule module,
                                                                                    Provider<File> draftDirectoryProvider) {
        return new DraftSyncInjectionModule_ProvideAttachmentDirectoryFactory(module, draftDirectoryProvider);
    }

    /**
     * Fails with NullPointerException and a fixed message when the module returns null for the
     * given directory.
     */
    public static File provideAttachmentDirectory(DraftSyncInjectionModule instance, File draftDirectory) {
        return Preconditions.checkNotNull(instance.provideAttachmentDirectory(draftDirectory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
