package com.meltarix.portal.android.lib.moduleintegrator.module

/**
 * This interface represents host that shows login wizard steps.
 *
 */
interface LoginWizardHostCallback {
    /**
     * Callback is called after user has finished login wizard and granted all permissions.
     */
    fun onActivated()

    /**
     * A login wizard step had an error, that must be shown to the user.
     */
    fun showError(errorMessage: String)
}
