/*
 * builder() asks for five facet queries in one POST to "search", one per place level, each
 * filtering by the typed text and counting media per place id and name. The server's raw answer is
 * kept as it comes. toSuggestions later turns it into per-level lists of parsed places with
 * counts, biggest first. Only the search text is parceled besides the base state, and nothing is
 * stored locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocationAndCount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregationRaw
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UiGeoRaw
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetOperations
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.GeoSuggestionsMultiFacetBody

/**
 * Looks up the places whose names start with the typed text, one facet query per level (country
 * to street) in one search: each counts the timeline's media per place ("<level>IdName" facet on
 * "ui:geo", a bucket per place given as its JSON {id, name, address}).
 */
class GetGeoSuggestionsOperation : AbstractRestFSOperation<ResponseGeoSearchSuggestionsAggregationRaw> {
    private val searchText: String

    /**
     * The search text is the only state of its own, and it goes into every level's query.
     */
    constructor(accountId: AccountId, searchText: String) : super(SEARCH_REQUEST_PATH, Method.POST, null, accountId, "") {
        this.searchText = searchText
    }

    /**
     * Reads the base state, then the text; the !! throws if the text is missing.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        searchText = parcel.readString()!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(searchText)
    }

    override fun builder(): AbstractBodyBuilder {
        val trash = SmartDriveCommunicator.getAliases().trash
        // For example, level("city") searches "cityName" in "ui:geo" for the text and counts
        // buckets by "cityIdName" over "cityId" and "cityName". Every level shares the same trash
        // alias.
        fun level(level: String) = FacetBody(
            TimelineQueryBuilder.buildGeoSuggestionsQuery(NAMESPACE_UI_GEO, "${level}Name", searchText, trash),
            mapOf(NAMESPACE_UI_GEO to mapOf("${level}IdName" to FacetOperations(count = arrayOf("${level}Id", "${level}Name")))))
        // Five levels, widest first, each a FacetBody of the same shape.
        return BodyBuilder(GeoSuggestionsMultiFacetBody(level("country"), level("state"), level("city"), level("suburb"), level("street")))
    }

    override fun getResponseType(factory: TypeFactory): JavaType =
        factory.constructType(ResponseGeoSearchSuggestionsAggregationRaw::class.java)

    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseGeoSearchSuggestionsAggregationRaw?) {
    }

    override fun syncLocalDB(context: Context, responsePojo: ResponseGeoSearchSuggestionsAggregationRaw?, headers: Map<String, String>) {
    }

    companion object {
        private const val SEARCH_REQUEST_PATH = "search"
        private const val NAMESPACE_UI_GEO = "ui:geo"
        /**
         * Ignores unknown keys, so extra fields in a bucket's place JSON do not fail parsing. One
         * mapper is shared by all calls.
         */
        private val PLACE_READER = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        /**
         * The places of each level with their counts, most photos first.
         */
        @JvmStatic
        fun toSuggestions(raw: ResponseGeoSearchSuggestionsAggregationRaw) = ResponseGeoSearchSuggestionsAggregation(
            countryQuery = places(raw.countryQuery, "country"),
            cityQuery = places(raw.cityQuery, "city"),
            suburbQuery = places(raw.suburbQuery, "suburb"),
            streetQuery = places(raw.streetQuery, "street"),
            stateQuery = places(raw.stateQuery, "state"))

        /**
         * toSuggestions reads each level from its own facet name, so a facet the server left out
         * becomes an empty list. Each bucket pairs a place JSON text with a count object: the text
         * is parsed into OsmLocation and the count's value is kept, and malformed place JSON makes
         * readValue throw. The sort is stable, so ties keep the server's order; counts 3, 9, 3
         * become 9, 3, 3.
         */
        private fun places(level: UiGeoRaw, name: String): List<OsmLocationAndCount> =
            level.uiGeo["${name}IdName"].orEmpty()
                .map { (place, count) -> OsmLocationAndCount(PLACE_READER.readValue(place, OsmLocation::class.java), count.count) }
                .sortedByDescending { it.count }

        @JvmField
        val CREATOR: Parcelable.Creator<GetGeoSuggestionsOperation> = object : Parcelable.Creator<GetGeoSuggestionsOperation> {
            override fun createFromParcel(parcel: Parcel) = GetGeoSuggestionsOperation(parcel)
            override fun newArray(size: Int): Array<GetGeoSuggestionsOperation?> = arrayOfNulls(size)
        }
    }
}
