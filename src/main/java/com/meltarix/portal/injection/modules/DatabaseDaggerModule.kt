/*
 * Exposes the account and folder DAOs to the app graph by fetching them from DatabaseModule's
 * database component on every injection, so both come from that separate graph.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.FolderDao
import dagger.Module
import dagger.Provides

@Module
class DatabaseDaggerModule {

    /**
     * The DAOs come from the database module's graph, so DatabaseModule must be initialised first.
     */
    @Provides
    fun providerAccountDao(): AccountDao {
        return DatabaseModule.getDatabaseComponent().accountDao
    }

    @Provides
    fun providerFolderDao(): FolderDao {
        return DatabaseModule.getDatabaseComponent().folderDao
    }
}
