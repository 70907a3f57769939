/*
 * Hands out the AccountDao returned by DatabaseDaggerModule.providerAccountDao. get() simply
 * forwards to the static providerAccountDao, which calls the module and rejects null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class DatabaseDaggerModule_ProviderAccountDaoFactory implements Factory<AccountDao> {
    private final DatabaseDaggerModule module;

    public DatabaseDaggerModule_ProviderAccountDaoFactory(DatabaseDaggerModule module) {
        this.module = module;
    }

    @Override
    public AccountDao get() {
        // No caching here: the module method is invoked on each get().
        return providerAccountDao(module);
    }

    public static DatabaseDaggerModule_ProviderAccountDaoFactory create(DatabaseDaggerModule module) {
        return new DatabaseDaggerModule_ProviderAccountDaoFactory(module);
    }

    public static AccountDao providerAccountDao(DatabaseDaggerModule module) {
        // Throws NullPointerException with this message if the module yields null.
        return Preconditions.checkNotNull(module.providerAccountDao(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
