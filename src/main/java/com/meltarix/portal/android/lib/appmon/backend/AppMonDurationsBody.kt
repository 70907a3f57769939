/*
 * Request body for a measurement: bucket group, named durations and properties.
 */
package com.meltarix.portal.android.lib.appmon.backend

data class AppMonDurationsBody(
        val group: String,
        val durations: Map<String, Long>,
        val properties: Map<String, String>)
