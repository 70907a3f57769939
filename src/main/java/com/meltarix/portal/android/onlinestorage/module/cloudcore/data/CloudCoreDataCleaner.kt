/*
 * Removes an account's local database by first releasing that account's helper instance and then
 * deleting the database for the same account, in that order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.data

import android.content.Context
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper

class CloudCoreDataCleaner(val context: Context) {
    fun cleanForAccount(accountId: AccountId) {
        RestFSDatabaseHelper.getInstance(context, accountId).release()
        RestFSDatabaseHelper.deleteDatabase(context, accountId)
    }
}
