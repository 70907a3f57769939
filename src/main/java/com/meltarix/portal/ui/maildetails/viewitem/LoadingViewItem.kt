package com.meltarix.portal.ui.maildetails.viewitem

import androidx.annotation.StringRes

/**
 * Whether the mail view shows its loading indicator, and the text beside it (0 for none).
 */
data class LoadingViewItem(val showLoading: Boolean, @StringRes val loadingViewText: Int)
