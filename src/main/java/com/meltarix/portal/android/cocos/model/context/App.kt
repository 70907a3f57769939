package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AppBrand

/**
 * Contains a collection of information about the used App, release info, etc.
 */
@Keep
data class App(

    /**
     *  Mandatory
     */
    @JsonProperty("name")
    val name: String,

    /**
     *  Mandatory
     * App version name.
     */
    @JsonProperty("versionName")
    val versionName: String,

    /**
     *  Mandatory
     * App version as an integer
     */
    @JsonProperty("versionNameInt")
    val versionNameInt: Int,

    /**
     *  Mandatory
     */
    @JsonProperty("versionCode")
    val versionCode: Int,

    /**
     *  Optional
     */
    @JsonProperty("language")
    val language: String?,

    /**
     *  Optional
     */
    @JsonProperty("country")
    val country: String?,

    /**
     *  Mandatory
     */
    @JsonProperty("brand")
    val brand: AppBrand,

    /**
     *  Mandatory
     * Is an app build for debug<br></br>
     */
    @JsonProperty("isDebug")
    val isDebug: Boolean,

    /**
     *  Mandatory
     * Number of accounts in the app<br></br>
     */
    @JsonProperty("accountsCount")
    val accountsCount: Int,

    /**
     *  Optional
     * The time elapsed since the app was installed
     */
    @JsonProperty("elapsedTimeSinceInstall")
    val elapsedTimeSinceInstall: Long?,

    /**
     *  Optional
     * The time elapsed since the app was updated
     */
    @JsonProperty("elapsedTimeSinceUpdate")
    val elapsedTimeSinceUpdate: Long?,

    /**
     *  Optional
     * Custom data of the product
     */
    @JsonProperty("properties")
    val properties: Map<String, Any>
)
