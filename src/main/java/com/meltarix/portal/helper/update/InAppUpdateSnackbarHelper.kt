package com.meltarix.portal.helper.update

import javax.inject.Inject

/**
 * The host screen's part of a flexible in-app update: it holds the update helper whose downloaded
 * update the user completes.
 */
class InAppUpdateSnackbarHelper @Inject constructor(
    val inAppUpdateHelper: InAppUpdateHelper
)
