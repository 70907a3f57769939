/*
 * Search body that pairs a raw JSON query with facets keyed by two levels of names, each ending in
 * a `FacetOperations`. It is serialized under "query" and "facets".
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import java.io.Serializable

data class FacetBody @JsonCreator constructor(
        @get:JsonProperty("query") val query: JsonNode,
        @get:JsonProperty("facets") val facets: Map<String, Map<String, FacetOperations>>): Serializable
