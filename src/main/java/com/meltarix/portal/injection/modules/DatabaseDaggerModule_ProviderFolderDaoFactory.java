/*
 * Hands out the FolderDao returned by DatabaseDaggerModule.providerFolderDao, with the module as
 * its only dependency. get() delegates to the static providerFolderDao, which null-checks the
 * result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class DatabaseDaggerModule_ProviderFolderDaoFactory implements Factory<FolderDao> {
    private final DatabaseDaggerModule module;

    public DatabaseDaggerModule_ProviderFolderDaoFactory(DatabaseDaggerModule module) {
        this.module = module;
    }

    @Override
    public FolderDao get() {
        // The module is asked again on every call, and the factory stores no DAO.
        return providerFolderDao(module);
    }

    public static DatabaseDaggerModule_ProviderFolderDaoFactory create(DatabaseDaggerModule module) {
        return new DatabaseDaggerModule_ProviderFolderDaoFactory(module);
    }

    public static FolderDao providerFolderDao(DatabaseDaggerModule module) {
        // A null DAO from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.providerFolderDao(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
