/*
 * Stores a downloaded document by replacing the whole trusted senders table through the DAO.
 * Nothing needs to happen after storing, so the hook is empty.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao

import dagger.Reusable
import javax.inject.Inject

/**
 * Replaces the stored trusted senders with the downloaded ones.
 */
@Reusable
class TrustedDialogConfigBlock @Inject constructor(private val trustedDialogDao: TrustedDialogDao) :
    ConfigBlock<TrustedDialogConfigDocument> {

    override fun persistConfiguration(configResponse: TrustedDialogConfigDocument) {
        trustedDialogDao.replaceAll(configResponse.trustedSenders)
    }

    override fun postConfigHook() {}
}
