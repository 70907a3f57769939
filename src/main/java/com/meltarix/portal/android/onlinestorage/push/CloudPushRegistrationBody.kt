/*
 * Jackson request body for push registration, exposing each constructor value as a JSON property
 * under its own name.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.fasterxml.jackson.annotation.JsonGetter

data class CloudPushRegistrationBody(
    @get:JsonGetter("pushReceiverURN") val pushReceiverURN: String,
    @get:JsonGetter("clientId") val clientId: String,
    @get:JsonGetter("serviceId") val serviceId: String,
    @get:JsonGetter("applicationType") val applicationType: String
)
