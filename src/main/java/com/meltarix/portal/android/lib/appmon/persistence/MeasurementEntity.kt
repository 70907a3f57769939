/*
 * Room entity for one measurement event: named durations plus extra properties, keyed by id.
 */
package com.meltarix.portal.android.lib.appmon.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MeasurementEntity(
    @PrimaryKey val id: String,
    val durations: Map<String, Long>,
    val extraProperties: Map<String, String>
)
