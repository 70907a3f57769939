/*
 * Jackson-mapped FAQ payload; elements is nullable because the JSON may omit it.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import com.fasterxml.jackson.annotation.JsonProperty

data class FaqCocosConfig(

    @JsonProperty("elements")
    val elements: List<FaqElement>?
)
