/*
 * Provides the Room database for mail search suggestions, stored in mail_search_suggestions.db,
 * and the DAO read from it.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
internal class MailSearchModule {

    @Reusable
    @Provides
    internal fun provideSearchSuggestionsDatabase(context: Context): SearchSuggestionsDatabase {
        return Room.databaseBuilder(
            context,
            SearchSuggestionsDatabase::class.java,
            "mail_search_suggestions.db"
        ).build()
    }

    @Reusable
    @Provides
    internal fun provideOperationStoreDao(database: SearchSuggestionsDatabase): SearchSuggestionsDao {
        return database.searchSuggestionsDao()
    }
}
