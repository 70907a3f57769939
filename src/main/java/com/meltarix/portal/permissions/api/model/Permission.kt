package com.meltarix.portal.permissions.api.model

/**
 * One permission of an account at the permission service: its type, status, version and when it
 * was set (ISO 8601).
 */
data class Permission(
    var permissionType: String? = null,
    var status: String? = null,
    var version: String? = null,
    var timestamp: String? = null
)
