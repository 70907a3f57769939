/*
 * Lets Dagger obtain the BackupFolderCache binding through the Factory interface. get and the
 * static provideBackupFolderCache both call the module's method and reject a null result with a
 * NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Backup cache provider
 */
public final class ApplicationModule_ProvideBackupFolderCacheFactory implements Factory<BackupFolderCache> {

    private final ApplicationModule module;

    public ApplicationModule_ProvideBackupFolderCacheFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public BackupFolderCache get() {
        // No caching here: each get calls the module method, which builds a new cache.
        return provideBackupFolderCache(module);
    }

    public static ApplicationModule_ProvideBackupFolderCacheFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideBackupFolderCacheFactory(module);
    }

    public static BackupFolderCache provideBackupFolderCache(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideBackupFolderCache(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
