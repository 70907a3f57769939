/*
 * Room database holding only FAQEntity at schema version 1, without schema export; faqDao hands
 * out the Room-generated FAQDao.
 */
package com.meltarix.portal.helpandfeedback.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.meltarix.portal.helpandfeedback.dao.FAQDao
import com.meltarix.portal.helpandfeedback.entities.FAQEntity

@Database(entities = [FAQEntity::class], version = 1, exportSchema = false)
abstract class FAQDatabase : RoomDatabase() {
    abstract fun faqDao(): FAQDao
}
