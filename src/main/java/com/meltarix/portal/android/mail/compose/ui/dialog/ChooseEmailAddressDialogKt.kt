/*
 * Bundle keys shared by ChooseEmailAddressDialog's newInstance and onCreateDialog, plus the tag
 * used to show that dialog.
 */
@file:JvmName("ChooseEmailAddressDialogKt")

package com.meltarix.portal.android.mail.compose.ui.dialog

internal const val EXTRA_EMAILS_KEY = "emails"
internal const val EXTRA_RECIPIENT_TYPE_KEY = "recipientFieldType"

/**
 * The tag associated with the [ChooseEmailAddressDialog]
 */
const val CHOOSE_ADDRESS_DIALOG_TAG = "ChooseEmailAddressDialog"
