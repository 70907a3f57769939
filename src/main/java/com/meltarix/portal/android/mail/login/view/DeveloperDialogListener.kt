/*
 * Single-method callback that passes a chosen test account's credentials back to its host.
 */
package com.meltarix.portal.android.mail.login.view

/**
 * Told which test account was picked in the developer account dialog; the host logs in with it.
 */
interface DeveloperDialogListener {
    fun onUserSelected(email: String, password: String)
}
