/*
 * Room entity for one stored error event, keyed by event id; increment defaults to one.
 */
package com.meltarix.portal.android.lib.appmon.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ErrorEntity(
    @PrimaryKey val id: String,
    val error: String,
    val extraProperties: Map<String, String>,
    val increment: Int = 1
)
