package com.meltarix.portal.android.mail.draftsync.file

import android.net.Uri

/**
 * Outcome of writing or deleting a draft body file.
 */
data class BodyOperationResult(
    val success: Boolean,
    val uri: Uri,
    val exception: Exception?
)
