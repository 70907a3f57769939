/*
 * Joins the download of trusted sender settings to their use per mail. downloadConfig fetches a
 * TrustedDialogConfigDocument through the executor and passes it to the config handler, which
 * replaces the rows in the DAO. createTrustedConfiguration later reads one row per mail by logo
 * id. The two methods share only the stored table, so a configuration built before a download
 * keeps the old values.
 */
package com.meltarix.portal.android.mail.trusteddialog

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosException
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao

import timber.log.Timber

import javax.inject.Singleton
import javax.inject.Inject

/**
 * Downloads the trusted dialog configuration and turns a mail's trusted-sender fields into what
 * the list and the mail view show for it.
 */
@Singleton
class TrustedDialogRepo @Inject constructor(
    private val trustedDialogConfigHandler: TrustedDialogConfigHandler,
    private val trustedDialogDao: TrustedDialogDao,
    private val trustedDialogRequestExecutor: TrustedDialogCocosRequestExecutor
) {

    /**
     * Runs the request on the calling thread; a failed request keeps the stored configuration.
     */
    fun downloadConfig() {
        trustedDialogRequestExecutor.executeCocosRequest(object : CocosCallback<TrustedDialogConfigDocument> {
            override fun onSuccess(result: TrustedDialogConfigDocument) {
                trustedDialogConfigHandler.persistCocosConfig(result)
            }

            override fun onError(exception: CocosException) {
                Timber.w(exception, "Trusted dialog config download failed")
            }
        })
    }

    /**
     * An untrusted mail shows nothing. A trusted mail shows what the configuration stored for its
     * logo id; without such an entry it shows the seal and sender logo that came with the mail.
     */
    fun createTrustedConfiguration(mail: TrustedMail): TrustedConfiguration {
        // A null from isTrusted counts as untrusted, since only true passes this check.
        if (mail.isTrusted() != true) {
            return TrustedConfiguration()
        }
        val sealUri = mail.getSealUri()
        val logoId = mail.getTrustedLogoId()
        // An empty or null logo id skips the database; otherwise this is a synchronous read on the
        // caller's thread.
        val entry = if (logoId.isNullOrEmpty()) null else trustedDialogDao.getByLogoId(logoId)
        if (entry == null) {
            return TrustedConfiguration(
                shouldShowTrustedSeal = !sealUri.isNullOrEmpty(),
                trustedSealUrl = sealUri,
                trustedSenderNameLogoUrl = mail.getTrustedLogo()
            )
        }
        // Entry URLs win over the mail's. Example: an entry with showSeal true and no sealUrl, on
        // a mail that has a seal URI, gives that URI and a visible seal. If the mail has no seal
        // URI either, the seal stays hidden.
        val sealUrl = entry.sealUrl ?: sealUri
        return TrustedConfiguration(
            showTrustedAvatar = entry.showAvatar,
            showTrustedSenderNameLogo = entry.showSenderNameLogo,
            shouldShowTrustedSeal = entry.showSeal && !sealUrl.isNullOrEmpty(),
            trustedSealUrl = sealUrl,
            trustedAvatarUrl = entry.avatarUrl,
            trustedSenderNameLogoUrl = entry.senderNameLogoUrl ?: mail.getTrustedLogo()
        )
    }
}
