package com.meltarix.portal.android.mail.draftsync.helper

import android.content.Context
import com.meltarix.portal.android.mail.contracts.AccountCleaningData
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao
import javax.inject.Inject

class DraftAccountCleaner @Inject constructor(
    private val draftDao: DraftDao
) : AccountDataHolder {

    /**
     * Is called while the user removes his account from the app and the respective account's entries should be
     * deleted.
     */
    override fun cleanAccountData(context: Context, cleaningData: AccountCleaningData) {
        // Runs when the account is removed from the app and deletes every draft stored under that
        // account id.
        draftDao.deleteDraftsByAccountId(cleaningData.accountId)
    }
}
