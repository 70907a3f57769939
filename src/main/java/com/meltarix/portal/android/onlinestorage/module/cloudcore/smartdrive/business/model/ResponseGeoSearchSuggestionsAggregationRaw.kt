/*
 * Holds the five place-level suggestion groups (country, city, suburb, street, state) that Jackson
 * maps from the same-named JSON keys; each defaults to a new UiGeoRaw instance.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ResponseGeoSearchSuggestionsAggregationRaw(
    @JsonProperty("countryQuery")
    val countryQuery: UiGeoRaw = UiGeoRaw(),

    @JsonProperty("cityQuery")
    val cityQuery: UiGeoRaw = UiGeoRaw(),

    @JsonProperty("suburbQuery")
    val suburbQuery: UiGeoRaw = UiGeoRaw(),

    @JsonProperty("streetQuery")
    val streetQuery: UiGeoRaw = UiGeoRaw(),

    @JsonProperty("stateQuery")
    val stateQuery: UiGeoRaw = UiGeoRaw()
)
