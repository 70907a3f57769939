package com.meltarix.portal.ui.maildetails.viewitem

import androidx.annotation.StringRes

/**
 * A mail that could not be decrypted: the message to show and the (still encrypted) body.
 */
data class DecryptionErrorViewItem(@StringRes val errorMessage: Int, val messageBody: String?)
