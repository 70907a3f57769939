/*
 * Builds the JSON search bodies for photo timeline and geo suggestion requests from
 * SearchQueryBuilder elements. buildTimelineQuery combines fixed base filters with optional
 * filters and returns the node of a single and element. The base filters are visual media, not
 * under trash, a minimum document width and an optional creationMillis cap. The optional filters
 * are media type, year range, geo text and geo ids, and each helper returns null when its input is
 * not set. buildGeoSuggestionsQuery reuses the same base filters but adds a prefix match on a geo
 * property the caller chooses.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import com.fasterxml.jackson.databind.node.ObjectNode
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.RangeBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.ancestor
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.and
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.exact
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.like
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.mType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.not
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.or
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder.prefixLike
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryElement
import kotlin.math.max
import kotlin.math.min

class TimelineQueryBuilder {
    companion object {
        /**
         * Gives the first and last millisecond of a year as timestamps without a zone, so a year
         * range on the created date spans whole years.
         */
        private fun asFromDate(year: Int) = "$year-01-01T00:00:00.000"
        private fun asToDate(year: Int) = "$year-12-31T23:59:59.999"

        /**
         * A null serverCreationTimeRangeTo means there is no creationMillis upper bound.
         */
        fun buildTimelineQuery(trashPath: String, serverCreationTimeRangeTo: Long? = null, params: TimelineSearchParams): ObjectNode {
            // SearchMediaType.ALL adds no media-type element; any other type filters on its value.
            val mTypeSearch = if (params.mType == SearchMediaType.ALL) null else mType(params.mType.value)
            val dateRangeSearch = constructRangeSearch(params)
            val geoSearchByText = constructGeoSearch(params.geoSearchByText)
            val geoSearchById = constructGeoSearchById(params.geoSearchByIds)
            val defaultParams = mutableListOf<SearchQueryElement>()
            defaultParams.add(exact(NAMESPACE_UI_MEDIA, PROPERTY_VISUAL, "true"))
            defaultParams.add(not(ancestor(trashPath, false)))

            // The creationMillis cap and the width minimum are set on the same RangeBuilder and
            // emitted by a single build() call. When a cap is given, both bounds therefore go into
            // one element.
            val rangeBuilder = RangeBuilder()
            if (serverCreationTimeRangeTo != null) {
                rangeBuilder.rangeTo(NAMESPACE_UI_FS, PROPERTY_CREATION_MILLIS, serverCreationTimeRangeTo.toString())
            }
            defaultParams.add(rangeBuilder.rangeFrom(NAMESPACE_UI_META_DOCUMENT, PROPERTY_WIDTH, MINIMUM_TIMELINE_MEDIA_WIDTH).build())
            // Optional elements that are null stay in the array as null. The order is base
            // filters, media type, year range, geo text, then geo ids.
            val queryElements = arrayOf(*defaultParams.toTypedArray(), mTypeSearch, dateRangeSearch, geoSearchByText, geoSearchById)

            return and(*queryElements).node
        }

        /**
         * Uses the base filters without any creationMillis cap and adds a prefix match of
         * geoSearchText on the given geo namespace and property.
         */
        fun buildGeoSuggestionsQuery(namespaceUiGeo: String, propertyGeoName: String, geoSearchText: String, trashPath: String): ObjectNode {
            return and(
                    exact(NAMESPACE_UI_MEDIA, PROPERTY_VISUAL, "true"),
                    not(ancestor(trashPath, false)),
                    RangeBuilder().rangeFrom(NAMESPACE_UI_META_DOCUMENT, PROPERTY_WIDTH, MINIMUM_TIMELINE_MEDIA_WIDTH).build(),
                    prefixLike(namespaceUiGeo, propertyGeoName, geoSearchText)
            ).node
        }

        /**
         * Null or blank text gives no element. Otherwise the text must match, via like, any one of
         * the country, state, city, suburb or street names.
         */
        private fun constructGeoSearch(geoSearchText: String?): SearchQueryElement? = geoSearchText
                ?.takeIf { !it.isBlank() }
                ?.let { or(
                        like(NAMESPACE_UI_GEO, PROPERTY_GEO_COUNTRY_NAME, it),
                        like(NAMESPACE_UI_GEO, PROPERTY_GEO_STATE_NAME, it),
                        like(NAMESPACE_UI_GEO, PROPERTY_GEO_CITY_NAME, it),
                        like(NAMESPACE_UI_GEO, PROPERTY_GEO_SUBURB_NAME, it),
                        like(NAMESPACE_UI_GEO, PROPERTY_GEO_STREET_NAME, it)
                ) }

        /**
         * Year bounds apply to the created property under ui:meta:user. If neither bound is set,
         * the result is null.
         */
        private fun constructRangeSearch(searchParams: TimelineSearchParams): SearchQueryElement? {
            val builder = RangeBuilder()
            val fromYear = searchParams.fromYear
            val toYear = searchParams.toYear
            return when {
                fromYear != null && toYear != null -> {
                    // Reversed bounds are swapped. For example, fromYear 12 with toYear 10
                    // searches from the start of year 10 to the end of year 12.
                    val fromYearSafe = min(fromYear, toYear)
                    val toYearSafe = max(fromYear, toYear)
                    builder.range(
                            NAMESPACE_UI_META_USER,
                            PROPERTY_CREATED_DATE,
                            asFromDate(fromYearSafe),
                            asToDate(toYearSafe)
                    ).build()
                }
                // When only one bound is set, the range is open: from the start of fromYear, or up
                // to the end of toYear.
                fromYear != null -> builder.rangeFrom(NAMESPACE_UI_META_USER, PROPERTY_CREATED_DATE, asFromDate(fromYear)).build()
                toYear != null -> builder.rangeTo(NAMESPACE_UI_META_USER, PROPERTY_CREATED_DATE, asToDate(toYear)).build()
                else -> null
            }
        }

        /**
         * Each GeoSearch becomes an exact match of its id on the property named by its type, and
         * all of them are joined by or. A null list gives null, but an empty list still yields
         * or() with no members.
         */
        private fun constructGeoSearchById(geoSearch: List<GeoSearch>?): SearchQueryElement? = geoSearch
                ?.map { exact(NAMESPACE_UI_GEO, it.type.value, it.id) }
                ?.let { or(*it.toTypedArray()) }

        private const val NAMESPACE_UI_MEDIA = "ui:media"
        private const val NAMESPACE_UI_META_USER = "ui:meta:user"
        private const val NAMESPACE_UI_GEO = "ui:geo"
        private const val NAMESPACE_UI_META_DOCUMENT = "ui:meta:document"
        private const val NAMESPACE_UI_FS = "ui:fs"
        private const val PROPERTY_VISUAL = "visual"
        private const val PROPERTY_CREATED_DATE = "created"
        private const val PROPERTY_CREATION_MILLIS = "creationMillis"
        private const val PROPERTY_GEO_SUBURB_NAME = "suburbName"
        private const val PROPERTY_GEO_STREET_NAME = "streetName"
        private const val PROPERTY_GEO_CITY_NAME = "cityName"
        private const val PROPERTY_GEO_STATE_NAME = "stateName"
        private const val PROPERTY_GEO_COUNTRY_NAME = "countryName"
        private const val PROPERTY_WIDTH = "width"
        /**
         * Passed as a string lower bound on the document width in both the timeline and the geo
         * suggestion queries.
         */
        private const val MINIMUM_TIMELINE_MEDIA_WIDTH = "100"
    }
}
