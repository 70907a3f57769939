package com.meltarix.portal.permissions.api.model

/**
 * A list of permissions, as the permission service reads and writes them.
 */
data class Permissions(
    var content: List<Permission> = emptyList()
)
