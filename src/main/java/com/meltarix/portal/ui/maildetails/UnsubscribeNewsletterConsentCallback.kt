/*
 * A callback with one method for each of the dialog's two choices.
 */
package com.meltarix.portal.ui.maildetails

/**
 * What the user chose in the dialog offering to unsubscribe from a newsletter instead of marking
 * it as spam.
 */
interface UnsubscribeNewsletterConsentCallback {
    fun markAsSpamAnyway()

    fun unsubscribeFromNewsletter()
}
