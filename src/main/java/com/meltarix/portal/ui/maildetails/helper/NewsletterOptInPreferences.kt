/*
 * Persists each account's newsletter opt-in permission as two SharedPreferences entries, a type
 * string and a status int, under keys that end with the account id. storeNewsletterOptInState
 * writes both entries, markNewsletterOptInDialogAsShown overwrites only the status, and
 * getNewsletterOptInState rebuilds a PermissionData from the two. hasNewsletterOptInState checks
 * only the type key, and callers check it before reading because a missing type makes the read
 * throw.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.content.Context

import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import javax.inject.Inject

/**
 * The account id is appended directly, e.g. account 42 uses newsletter_opt_in_type_42 and
 * newsletter_opt_in_granted_42.
 */
private const val NEWSLETTER_OPT_IN_TYPE_KEY = "newsletter_opt_in_type_"
private const val NEWSLETTER_OPT_IN_VALUE_KEY = "newsletter_opt_in_granted_"

class NewsletterOptInPreferences @Inject constructor(context: Context) {
    private val preferences =
        context.getSharedPreferences("NewsletterOptInPreferences", Context.MODE_PRIVATE)
    /**
     * Serialises the write and read sequences so a read does not interleave with an edit in
     * progress.
     */
    private val lock = Any()

    fun hasNewsletterOptInState(accountId: Long): Boolean {
        return preferences.contains(NEWSLETTER_OPT_IN_TYPE_KEY + accountId)
    }

    fun storeNewsletterOptInState(
        accountId: Long,
        newsletterOptInSmartInboxPermission: PermissionData
    ) {
        synchronized(lock) {
            with(preferences.edit()) {
                putString(
                    NEWSLETTER_OPT_IN_TYPE_KEY + accountId,
                    newsletterOptInSmartInboxPermission.type.toJsonRepresentation()
                )
                putInt(
                    NEWSLETTER_OPT_IN_VALUE_KEY + accountId,
                    newsletterOptInSmartInboxPermission.state.value
                )
                // apply updates the in-memory values at once and writes the file in the
                // background.
                apply()
            }
        }
    }

    @Throws(IllegalStateException::class)
    fun getNewsletterOptInState(accountId: Long): PermissionData {
        synchronized(lock) {
            val permissionName = preferences.getString(
                NEWSLETTER_OPT_IN_TYPE_KEY + accountId,
                null
            ) ?: throw IllegalStateException("Error while retrieving the permissionName from the preferences")

            // A missing status key yields UNKNOWN.
            val permissionStatusState = PermissionStatus.fromInt(
                preferences.getInt(
                    NEWSLETTER_OPT_IN_VALUE_KEY + accountId,
                    PermissionStatus.UNKNOWN.value
                )
            )

            return PermissionData(
                state = permissionStatusState,
                type = PermissionType.fromJsonRepresentation(permissionName)
            )
        }
    }

    fun markNewsletterOptInDialogAsShown(accountId: Long) {
        synchronized(lock) {
            with(preferences.edit()) {
                // The type key is left unchanged, so an account without a stored type still
                // reports no state.
                putInt(NEWSLETTER_OPT_IN_VALUE_KEY + accountId, PermissionStatus.INVALID.value)
                apply()
            }
        }
    }
}
