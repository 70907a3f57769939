/*
 * Queries the account's quota URI for the row whose quota column holds the content-size type name
 * and builds a QuotaDefinition from the first match. The cursor is closed by use, and a null
 * cursor or an empty result both give null.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import android.content.Context
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition
import javax.inject.Inject

/**
 * Reads the storage quota of an account from the stored user info.
 */
class QuotaRepository @Inject constructor(private val context: Context) {

    /**
     * @return the storage quota of the account, or null when none was stored yet.
     */
    fun getStorageQuota(accountId: AccountId): QuotaDefinition? {
        context.contentResolver.query(Contract.getBaseQuotaUri(accountId), null, "quota = ? ",
                arrayOf(Contract.QUOTA_TYPES.CONTENT_SIZE.getName()), null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return QuotaDefinition(cursor)
            }
        }
        return null
    }
}
