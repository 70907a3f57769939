/*
 * Contract for modules that delete an account's stored data, given its id and uuid.
 */
package com.meltarix.portal.android.mail.contracts

import android.content.Context

/**
 * A module that keeps data per account and removes it when the account is removed.
 */
interface AccountDataHolder {
    fun cleanAccountData(context: Context, cleaningData: AccountCleaningData)
}
