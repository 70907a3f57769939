/*
 * Groups location suggestions by level (country, city, suburb, street and state). Each level is a
 * list of OsmLocationAndCount that stays empty unless supplied, and the property names map to JSON
 * as written.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

data class ResponseGeoSearchSuggestionsAggregation(
    val countryQuery: List<OsmLocationAndCount> = emptyList(),
    val cityQuery: List<OsmLocationAndCount> = emptyList(),
    val suburbQuery: List<OsmLocationAndCount> = emptyList(),
    val streetQuery: List<OsmLocationAndCount> = emptyList(),
    val stateQuery: List<OsmLocationAndCount> = emptyList()
)
