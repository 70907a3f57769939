/*
 * Names fields to sum and count for one facet. Because of `NON_NULL`, Jackson leaves out whichever
 * list is null, so `FacetOperations(sum = listOf("x"))` writes only "sum".
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
data class FacetOperations @JsonCreator constructor(
        @get:JsonProperty("sum") val sum: List<String>? = null,
        @get:JsonProperty("count") val count: Array<String>? = null): Serializable
