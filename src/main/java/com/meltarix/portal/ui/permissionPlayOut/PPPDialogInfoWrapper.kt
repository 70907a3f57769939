package com.meltarix.portal.ui.permissionPlayOut

/**
 * Contains the dialog information fields.
 */
data class PPPDialogInfoWrapper(val pppSettings: PPPSettings, val accountUuid: String, val accountId: Long)
