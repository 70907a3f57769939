/*
 * Finds an account's SmartDrive login session by UUID and exposes parts of it. Both public lookups
 * go through getLoginSession and return null instead of throwing when the account, its
 * communicator or its session is missing.
 */
package com.meltarix.portal.android.onlinestorage.network

import com.meltarix.portal.android.lib.rest.PacExposer
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import javax.inject.Inject

class SessionController @Inject constructor(val onlineStorageAccountManager: OnlineStorageAccountManager) {

    fun getPacExposer(accountUuid: String): PacExposer? {
        val account = getLoginSession(accountUuid)
        return account?.pacExposer
    }

    fun resolveScope(accountUuid: String, atHint: String): String? {
        val session = getLoginSession(accountUuid)
        // Returns null when the session or its resolver is missing, and also when resolveScope
        // itself returns null.
        return if (session != null && session.scopeResolver != null) {
            session.scopeResolver?.resolveScope(atHint)
        } else {
            null
        }
    }

    /**
     * Wraps the UUID in AccountId; nothing is cached, so every call repeats the account lookup.
     */
    fun getLoginSession(accountUuid: String): SmartDriveLoginSession? =
        onlineStorageAccountManager.getAccount(AccountId(accountUuid))?.smartDriveCommunicator?.loginSession
}
