/*
 * Bundles sender identity, recipient strings, subject, flags, priority, body and compose ids into
 * one immutable snapshot of the mail being composed.
 */
package com.meltarix.portal.android.mail.compose.data

class ComposeMailRepresentation(
    val fromIdentity: ComposeIdentity,
    val toAddresses: String,
    val carbonCopyAddresses: String,
    val blindCarbonCopyAddresses: String,
    val subject: String,
    val isEncrypted: Boolean,
    val priorityCompose: ComposeMailPriority,
    val readReceiptEnabled: Boolean,
    val composeMailBody: String,
    val composeMailData: ComposeMailData
)
