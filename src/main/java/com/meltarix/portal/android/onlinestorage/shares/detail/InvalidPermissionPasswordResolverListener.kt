package com.meltarix.portal.android.onlinestorage.shares.detail

/**
 * The screen that resolves an invalid share password the user chose in the dialog.
 */
interface InvalidPermissionPasswordResolverListener {

    /** The user wants to correct the password. */
    fun onFixPassword()

    /** The user leaves without changing the password. */
    fun onIgnorePasswordChange()

    /** The user gives up write access, which needs no password. */
    fun onResetToReadableShare()
}
