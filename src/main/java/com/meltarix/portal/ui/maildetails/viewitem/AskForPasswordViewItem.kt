package com.meltarix.portal.ui.maildetails.viewitem

/**
 * Asks the user for the private key's password; [showError] when the last one was wrong.
 */
data class AskForPasswordViewItem(val showError: Boolean)
