/*
 * Bundles five separate `FacetBody` queries, one per place level from country down to street, into
 * one body. Each is serialized under its own key, `countryQuery` through `streetQuery`, and all
 * five are required by the constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class GeoSuggestionsMultiFacetBody @JsonCreator constructor(
        @get:JsonProperty("countryQuery") val countryQuery: FacetBody,
        @get:JsonProperty("stateQuery") val stateQuery: FacetBody,
        @get:JsonProperty("cityQuery") val cityQuery: FacetBody,
        @get:JsonProperty("suburbQuery") val suburbQuery: FacetBody,
        @get:JsonProperty("streetQuery") val streetQuery: FacetBody): Serializable
