/*
 * Lets the attachment bottom sheet read the account id and the plugin, and hand each of its three
 * pick choices back to the host.
 */
package com.meltarix.portal.android.mail.compose.ui

import com.meltarix.portal.android.mail.compose.ComposeModule

/**
 * Implemented by the activity hosting [AttachmentsBottomSheetDialog]: where attachments are picked
 * from, for which account.
 */
interface AttachmentsBottomSheetDialogListener {
    val accountId: Long

    fun getComposeModulePlugin(): ComposeModule.ComposeModulePlugin

    fun onAttachFromPhoneClick()

    fun onAttachFromGalleryClick()

    fun onAttachFromCloudClick()
}
