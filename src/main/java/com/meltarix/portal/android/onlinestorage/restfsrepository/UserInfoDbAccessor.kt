package com.meltarix.portal.android.onlinestorage.restfsrepository

import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo
import javax.inject.Inject

class UserInfoDbAccessor @Inject constructor(private val context: Context) {

    /**
     * This will fetch the account core data from DB for the given [accountId]
     *
     * @return if no account found for the given [accountId], null will be returned
     */
    fun fetchAccountFromDb(
        accountId: AccountId
    ): Userinfo.Account? {
        val baseUri = Contract.getURI(accountId)
        // The path is appended encoded, so its slash makes two segments, "userinfo" and "account",
        // under the account's base URI.
        val uri = baseUri.buildUpon().appendEncodedPath("userinfo/account").build()
        // query may return null when no provider answers; that case falls through to the null
        // result below.
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        // use closes the cursor on every exit, including the early return from inside the block.
        cursor?.use {
            // Only the first row is read; an empty cursor yields null, and any further rows are
            // ignored.
            if (cursor.moveToFirst()) {
                return Userinfo.Account.fromCursor(cursor)
            }
        }
        return null
    }

    /**
     * This will fetch the account settings data from DB for the given [accountId]
     *
     * @return if settings not found for the given [accountId], null will be returned
     */
    fun fetchSettingsFromDb(
        accountId: AccountId
    ): Userinfo.Settings? {
        val baseUri = Contract.getURI(accountId)
        val uri = baseUri.buildUpon().appendEncodedPath("userinfo/settings").build()
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (cursor.moveToFirst()) {
                return Userinfo.Settings.fromCursor(cursor)
            }
        }
        return null
    }

    /**
     * This will fetch the account Quotas data from DB for the given [accountId]
     *
     * @return if Quotas not found for the given [accountId], null will be returned
     */
    fun fetchQuotasFromDb(
        accountId: AccountId
    ): Userinfo.Quotas? {
        // Same lookup as account and settings, but Quotas is built through its constructor from
        // the cursor rather than a fromCursor factory.
        val baseUri = Contract.getURI(accountId)
        val uri = baseUri.buildUpon().appendEncodedPath("userinfo/quotas").build()
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (cursor.moveToFirst()) {
                return Userinfo.Quotas(cursor)
            }
        }
        return null
    }
}
