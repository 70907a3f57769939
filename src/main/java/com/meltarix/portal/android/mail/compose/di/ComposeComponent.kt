/*
 * Hands the host app two compose objects: the share detector as a property, and the delete-draft
 * dialog preferences through a getter.
 */
package com.meltarix.portal.android.mail.compose.di

import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences

/**
 * What the host app takes from the compose graph.
 */
interface ComposeComponent {

    val surreptitiousIntentShareDetector: SurreptitiousIntentShareDetector

    fun deleteDraftDialogPreferences(): DeleteDraftDialogPreferences
}
