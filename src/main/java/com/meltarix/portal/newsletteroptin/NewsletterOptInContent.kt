package com.meltarix.portal.newsletteroptin

import androidx.annotation.StringRes

/**
 * The texts of the newsletter opt-in (bottom sheet and legal page) of one variant.
 */
data class NewsletterOptInContent(
    @StringRes val titleTextResourceId: Int,
    @StringRes val textResourceId: Int,
    @StringRes val positiveButtonTextResourceId: Int,
    @StringRes val negativeButtonTextResourceId: Int
)
