package com.meltarix.portal.helpandfeedback.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.meltarix.portal.helpandfeedback.entities.FAQEntity

@Dao
interface FAQDao {
    /**
     * Rows with a conflicting key are replaced rather than duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(faqEntities: List<FAQEntity>)

    /**
     * Rows come back ordered by number, which sets the order of the FAQ rows on screen.
     */
    @Query("SELECT * from faq_entities ORDER BY number ASC")
    fun getAll(): List<FAQEntity>

    @Query("DELETE from faq_entities")
    fun deleteAll()

    /**
     * Deletes all existing [FAQEntity] from database and inserts the new list.
     * @param faqEntities The new list of [FAQEntity] to be inserted.
     */
    fun updateFaqEntities(faqEntities: List<FAQEntity>) {
        // The delete runs first, so entries missing from the new list are dropped; an empty list
        // leaves the table empty.
        deleteAll()
        insertAll(faqEntities)
    }
}
