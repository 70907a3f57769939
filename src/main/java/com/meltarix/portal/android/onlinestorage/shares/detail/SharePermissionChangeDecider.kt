/*
 * Chooses how the share detail screen reacts to a permission edit, based on the PIN validity
 * result and the stored share detail. A valid PIN leads to an update only when the edited values
 * differ from the stored ones, and any other validity asks for confirmation.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail

class SharePermissionChangeDecider private constructor() {

    data class SharePermissions(
        val isWritable: Boolean,
        val pin: String?,
        val notificationsEnabled: Boolean
    )

    companion object {

        fun getSharePermissionChangeDecision(pinValidity: SharePermissionPinValidity?,
                                             shareDetail: ShareDetail?,
                                             currentSharePermissions: SharePermissions): SharePermissionChangeDecision {

            var decision = SharePermissionChangeDecision.NO_CHANGE

            // If either input is null, the result stays NO_CHANGE.
            if (pinValidity != null && shareDetail != null) {

                val psk = shareDetail.pin
                val isFolderWritable = shareDetail.writable
                val originalNotificationEnabled = shareDetail.notificationsEnabled


                if (SharePermissionPinValidity.VALID_PIN == pinValidity) {
                    val newSharePermissions = SharePermissions(isFolderWritable, psk, originalNotificationEnabled)

                    // Data-class equality covers all three fields, so a stored share with writable
                    // false and pin null differs from an edit with writable true and pin "abc12",
                    // giving an update.
                    if (newSharePermissions != currentSharePermissions) {
                        decision = SharePermissionChangeDecision.CHANGE_REQUIRES_PERMISSIONS_UPDATE
                    }
                } else {
                    decision = SharePermissionChangeDecision.CHANGE_REQURES_CONFIRMATION_DIALOG
                }
            }

            return decision
        }
    }
}
