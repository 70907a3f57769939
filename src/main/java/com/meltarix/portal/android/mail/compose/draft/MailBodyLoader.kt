/*
 * Turns a remote body download for one mail into the stored mail row, re-reading the mail from the
 * DAO only when the plugin reports success and failing with BodyDownloadException otherwise.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.ComposeModule
import dagger.Reusable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Requests the body of a mail from [ComposeModule.ComposeModulePlugin] and loads the mail from the local DB afterwards
 */
@Reusable
class MailBodyLoader @Inject constructor(
    private val mailDao: MailDao,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin,
) {
    fun loadMailBody(mailId: Long): Single<MailEntity> {
        // The false default makes an empty download stream count as failure, and single errors if
        // the stream emits more than one value.
        return composeModulePlugin.downloadBody(mailId)
            .single(false)
            .map {
                if (it) {
                    mailDao.getMail(mailId)
                } else {
                    throw BodyDownloadException("Downloading the body to quote from remote failed")
                }
            }
    }
}
