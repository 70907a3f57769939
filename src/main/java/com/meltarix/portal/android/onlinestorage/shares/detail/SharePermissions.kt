/*
 * Holds a share's edited permission settings, which SharePermissionPinValidator checks.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

data class SharePermissions(
    val isWritable: Boolean,
    val pin: String,
    val hasMultiOptions: Boolean,
    val notificationsEnabled: Boolean
)
