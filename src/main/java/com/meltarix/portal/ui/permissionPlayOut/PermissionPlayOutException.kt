package com.meltarix.portal.ui.permissionPlayOut

/**
 * Identifies an error during permission play out processing.
 */
class PermissionPlayOutException(message: String?, cause: Throwable): Exception(message, cause)
