/*
 * Room table row for one FAQ entry, keyed by an integer stored in the "number" column, with an
 * optional action.
 */
package com.meltarix.portal.helpandfeedback.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FAQEntity.TABLE_NAME)
data class FAQEntity(
    @PrimaryKey @ColumnInfo(name = "number") val id: Int,
    val title: String,
    @ColumnInfo val action: String?
) {
    companion object {
        const val TABLE_NAME = "faq_entities"
    }
}
