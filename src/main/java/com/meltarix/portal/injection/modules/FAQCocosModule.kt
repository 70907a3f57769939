/*
 * Provides the FAQ Room DAO backed by faq.db and binds FAQConfigBlock as the config block for FAQ
 * documents.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument
import com.meltarix.portal.helpandfeedback.dao.FAQDao
import com.meltarix.portal.helpandfeedback.db.FAQDatabase
import com.meltarix.portal.manager.FAQConfigBlock
import dagger.Module
import dagger.Provides

@Module
internal class FAQCocosModule: FAQCocosModuleInterface {

    @Provides
    override fun provideFAQDao(context: Context): FAQDao {

        // No scope is declared, so each request builds a new Room database object over faq.db and
        // returns its DAO. Using applicationContext keeps the database from holding the caller's
        // context.
        return Room.databaseBuilder(context.applicationContext,
                FAQDatabase::class.java,
                FAQ_DB)
                .build()
                .faqDao()
    }

    @Provides
    override fun provideFAQConfigBlock(faqConfigBlock: FAQConfigBlock): ConfigBlock<FAQConfigDocument> {
        return faqConfigBlock
    }

    companion object {
        private const val FAQ_DB : String = "faq.db"
    }
}
