/*
 * Two id forms: "notifications_disabled" for the app as a whole, and "notifications_disabled_u1"
 * for account uuid "u1". The getter recomputes the id on each read.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclIdProvider

/**
 * Id of the local message that warns that notifications are off: for one account, or without an
 * account for the app as a whole.
 */
class NotificationsDisabledIdProvider(private val accountUuid: String? = null) : LocalPclIdProvider {

    override val localPclId: String
        get() = if (accountUuid == null) "notifications_disabled" else "notifications_disabled_$accountUuid"
}
