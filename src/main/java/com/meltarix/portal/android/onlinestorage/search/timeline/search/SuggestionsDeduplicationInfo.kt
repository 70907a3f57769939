/*
 * Builds longer and longer labels for one suggestion by adding the address names that are coarser
 * than its own type after its name. The companion ranks types from street (1) to country (5). At
 * construction, orderOsmNamesByPrecision gathers the name plus the suburb, city, state and country
 * names that rank above the suggestion's type. Each increaseNamePrecision call joins one more of
 * these names, and maxPrecisionName joins all of them.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import com.google.common.collect.HashBiMap
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmAddress

class SuggestionsDeduplicationInfo(
    private val type: SuggestionType,
    private val name: String,
    private val osmAddress: OsmAddress?
) {

    companion object {
        const val NO_PRECISION_APPLICABLE = -1
        val precisionMap: HashBiMap<Int, SuggestionType> = HashBiMap.create(
            mapOf(
                Pair(1, SuggestionType.STREET_NAME),
                Pair(2, SuggestionType.SUBURB_NAME),
                Pair(3, SuggestionType.CITY_NAME),
                Pair(4, SuggestionType.STATE_NAME),
                Pair(5, SuggestionType.COUNTRY_NAME)
            )
        )!!

        private fun precision(type: SuggestionType) = precisionMap.inverse()[type] ?: NO_PRECISION_APPLICABLE

        private fun getNameForType(osmAddress: OsmAddress, type: SuggestionType): String? =
            when (type) {
                SuggestionType.COUNTRY_NAME -> osmAddress.countryName
                SuggestionType.CITY_NAME -> osmAddress.cityName
                SuggestionType.STATE_NAME -> osmAddress.stateName
                SuggestionType.SUBURB_NAME -> osmAddress.suburbName
                else -> null
            }
    }

    private val orderedNames: List<String> = orderOsmNamesByPrecision()
    /**
     * Starts at 1, which means the bare name, and is pre-incremented, so the first call returns
     * two parts. Once the value is larger than orderedNames, take returns the whole list, so
     * further calls give the same string.
     */
    private var precisionRequiredToAvoidNameCollisions: Int = 1

    fun increaseNamePrecision(): String = constructPreciseName(++precisionRequiredToAvoidNameCollisions)

    private fun constructPreciseName(precision: Int) = orderedNames.take(precision).reduce { acc, s -> "${acc}, $s" }

    private fun orderOsmNamesByPrecision(): List<String> {
        val names = mutableListOf(name)
        val geoConfidentiality: Int = precision(type)
        // Types with no entry in precisionMap, such as GEO_MIXED, and suggestions with no address
        // keep only their own name.
        if (geoConfidentiality == NO_PRECISION_APPLICABLE || osmAddress == null) {
            return names
        }

        (geoConfidentiality + 1..precision(SuggestionType.COUNTRY_NAME)).forEach { precision ->
            val osmTypeName = precisionMap[precision]
            val osmName = getNameForType(osmAddress, osmTypeName!!)
            osmName?.let { names.add(osmName) }
        }

        return names
    }

    /**
     * Computed once, on first access, and then cached.
     */
    val maxPrecisionName: String by lazy {
        constructPreciseName(precision(SuggestionType.COUNTRY_NAME))
    }
}
