package com.meltarix.portal.ui.permissionPlayOut

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Contains all settings necessary for triggering PPP dialog
 *
 * @param url The URL of the permission play out webservice.
 * @param category Category used to trigger PPP with.
 * @param section Section used to trigger PPP with.
 * @param xUIApp Serialized as "xUIApp".
 * @param accessToken Access token.
 * @param consentParameters Consent parameters.
 * @param touchpointName Touchpoint Name.
 * @param touchpointReference Touchpoint Reference.
 * @param forcePermissionLayer String; a non-empty value forces the PPP widget.
 *
 */
data class PPPSettings(
    @field:JsonIgnore val url: String,
    val portal: String,
    val category: String,
    val section: String,
    @param:JsonProperty("xUIApp") @get:JsonProperty("xUIApp") val xUIApp: String,
    val accessToken: String,
    val consentParameters: ConsentParameters,
    val touchpointName: String,
    val touchpointReference: String,
    val forcePermissionLayer: String = ""
) : Serializable {
    // pppMode is "campaign" by default and "forced" when forcePermissionLayer is non-empty
    @field:JsonIgnore val pppMode: String = if (forcePermissionLayer.isEmpty()) "campaign" else "forced"
}
