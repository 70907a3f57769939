package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand

/**
 * Contains a collection of information for 1 Account
 */
@Keep
data class Account(

    /**
     *  Mandatory
     * The hashed id of the account.
     */
    @JsonProperty("hashedAccountId")
    val hashedAccountId: String,

    /**
     *  Mandatory
     */
    @JsonProperty("brand")
    val brand: AccountBrand,

    /**
     *  Mandatory
     */
    @JsonProperty("isPaymail")
    val isPaymail: Boolean,

    /**
     *  Optional
     * Custom data of the product
     */
    @JsonProperty("properties")
    val properties: Map<String, Any>
)
