@file:JvmName("AskForAccountChangeDialogKt")

package com.meltarix.portal.android.mail.compose.ui.dialog

/**
 * Bundle key shared by newInstance and onCreateDialog. Changing it on one side only makes the
 * identity read back as null.
 */
internal const val EXTRA_IDENTITY_KEY = "identity"

/**
 * The tag associated with the [AskForAccountChangeDialog].
 */
const val ASK_FOR_ACCOUNT_CHANGE_DIALOG_TAG = "AskForAccountChangeDialog"
