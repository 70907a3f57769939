/*
 * Pairs a location with an integer count; as a data class, equality compares both fields.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

data class OsmLocationAndCount(
    val osmLocation: OsmLocation,
    val count: Int
)
