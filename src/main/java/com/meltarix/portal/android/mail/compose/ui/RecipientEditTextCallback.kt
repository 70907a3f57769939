package com.meltarix.portal.android.mail.compose.ui

/**
 * Callbacks raised by ComposeRecipientEditTextTextWatcher, each given the id of its field.
 */
interface RecipientEditTextCallback {

    fun requestContactsPermission(viewId: Int)

    fun resetErrorMessage(id: Int)

    fun setModified(modified: Boolean)
}
