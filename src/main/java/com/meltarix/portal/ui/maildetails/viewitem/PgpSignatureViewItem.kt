package com.meltarix.portal.ui.maildetails.viewitem

import androidx.annotation.StringRes

/**
 * The state of a mail's PGP signature as title and description texts.
 */
data class PgpSignatureViewItem(@StringRes val signatureTitle: Int, @StringRes val signatureDescription: Int)
