/*
 * Three outcomes of leaving: nothing to save, save the permissions directly, or ask the user
 * first.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

/**
 * What leaving the share detail screen has to do with the permissions shown.
 */
enum class SharePermissionChangeDecision {
    NO_CHANGE,
    CHANGE_REQUIRES_PERMISSIONS_UPDATE,
    CHANGE_REQURES_CONFIRMATION_DIALOG
}
