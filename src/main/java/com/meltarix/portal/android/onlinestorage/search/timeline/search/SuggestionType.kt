/*
 * Maps each suggestion kind to its string value and to a flag saying whether suggestions of that
 * kind stay in history.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

enum class SuggestionType(val value: String, val keepInHistory: Boolean) {
    COUNTRY_NAME("countryIdName", true),
    STATE_NAME("stateIdName", true),
    CITY_NAME("cityIdName", true),
    STREET_NAME("streetIdName", true),
    SUBURB_NAME("suburbIdName", true),
    GEO_MIXED("geo_mixed", true),
    ALL_VIDEOS("videos", false),
    ALL_PHOTOS("photos", false),
    ALL("all", false),
    TEXT_SEARCH("text_search", true),
    UNKNOWN("unknown", false);

    companion object {
        /**
         * Matches any constant's value, not only geo ones: "cityIdName" gives CITY_NAME, "videos"
         * gives ALL_VIDEOS, and an unmatched string gives UNKNOWN.
         */
        fun fromGeoIdName(geoIdName: String): SuggestionType {
            return SuggestionType.values().firstOrNull { it.value == geoIdName } ?: UNKNOWN
        }
    }
}
