/*
 * Holds one breadcrumb as an immutable record; only message and category must be given, and the
 * timestamp defaults to construction time.
 */
package com.meltarix.portal.trackingcrashes

import java.util.Date

data class GenericBreadcrumb @JvmOverloads constructor(
    val level: Level = Level.DEBUG,
    val timestamp: Date = Date(),
    val type: Type = Type.DEFAULT,
    val message: String,
    val category: String,
    val data: Map<String, String> = mapOf())
