/*
 * Holds one search suggestion as it is kept in history and shown in the list; members marked
 * JsonIgnore are left out of the saved JSON.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import com.fasterxml.jackson.annotation.JsonIgnore
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmAddress
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GeoSearch

data class Suggestion(
    val name: String,
    val type: SuggestionType,
    val count: Int,
    val osmAddress: OsmAddress? = null,
    var displayName: String = name,
    val fromHistory: Boolean = false,
    val geoSearchByIds: List<GeoSearch>? = null
) {

    /**
     * Built once from type, name and osmAddress at construction, so later changes to displayName
     * do not alter it.
     */
    @JsonIgnore val deduplicationInfo = SuggestionsDeduplicationInfo(type, name, osmAddress)

    @get:JsonIgnore
    val icon: Int
        get() {
            // History entries always get the restore icon, whatever their type.
            if (fromHistory) {
                return R.drawable.cloud_ic_restore
            }
            return when (type) {
                SuggestionType.COUNTRY_NAME -> R.drawable.cloud_ic_country
                SuggestionType.STATE_NAME -> R.drawable.cloud_ic_state
                SuggestionType.CITY_NAME -> R.drawable.cloud_ic_city
                SuggestionType.STREET_NAME,
                SuggestionType.SUBURB_NAME,
                SuggestionType.GEO_MIXED,
                SuggestionType.UNKNOWN -> R.drawable.cloud_ic_location
                // These types return 0, meaning no drawable resource; the when has no else branch,
                // so any new SuggestionType must be added here to compile.
                SuggestionType.ALL_VIDEOS,
                SuggestionType.ALL_PHOTOS,
                SuggestionType.ALL,
                SuggestionType.TEXT_SEARCH -> 0
            }
        }

    fun keepInHistory(): Boolean {
        return type.keepInHistory
    }

    /**
     * Only displayName changes; name keeps its original value.
     */
    fun uniquifyDisplayName() {
        displayName = deduplicationInfo.increaseNamePrecision()
    }
}
