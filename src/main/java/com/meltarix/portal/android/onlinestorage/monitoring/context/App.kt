/*
 * Describes the running app for monitoring; Jackson reads the annotated getters, so isDebug is
 * written under the JSON key "debug".
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AppBrand

@Keep
data class App(
    @get:JsonProperty("name") val name: String,
    @get:JsonProperty("versionName") val versionName: String,
    @get:JsonProperty("versionCode") val versionCode: Int,
    @get:JsonProperty("language") val language: String?,
    @get:JsonProperty("brand") val brand: AppBrand,
    @get:JsonProperty("debug") val isDebug: Boolean,
    @get:JsonProperty("installationId") val installationId: String
)
