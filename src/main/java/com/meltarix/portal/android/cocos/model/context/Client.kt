package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Contains all available context information related to specific client data
 */
@Keep
data class Client(
    @JsonProperty("device")
    val device: Device,
    @JsonProperty("app")
    val app: App,
    @JsonProperty("accounts")
    val accounts: MutableList<Account>
)
