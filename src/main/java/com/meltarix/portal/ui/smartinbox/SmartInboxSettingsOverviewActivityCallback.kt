/*
 * Callbacks the smart inbox dialog uses to act on the screen that hosts it.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * Implemented by the activity that shows a [SmartInboxSettingsDialogFragment].
 */
interface SmartInboxSettingsOverviewActivityCallback {
    fun discardDialog()

    fun resetPermissions()

    fun goBack()
}
