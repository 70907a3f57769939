package com.meltarix.portal.ui.smartinbox

import androidx.annotation.StringRes

/**
 * A failed permission request: [wasNetworkEnabled] says the network came back (reload), otherwise
 * [stringRes] tells the user, as a toast or as a lasting snackbar.
 */
data class NetworkErrorEvent(
    val wasNetworkEnabled: Boolean,
    val shouldBeInToast: Boolean,
    @StringRes val stringRes: Int
)
