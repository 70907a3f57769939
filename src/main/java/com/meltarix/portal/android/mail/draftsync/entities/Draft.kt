/*
 * Room row for one draft, and its id stays null until an insert generates it.
 */
package com.meltarix.portal.android.mail.draftsync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * hiddenState holds a HiddenState ordinal, so reordering that enum remaps stored rows.
 */
@Entity
data class Draft(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo(index = true) val uid: String?,
    @ColumnInfo(index = true) val accountId: Long,
    var isRead: Boolean = false,
    var isFlagged: Boolean = false,
    var hiddenState: Int = HiddenState.VISIBLE.ordinal
)
