/*
 * Keeps SmartInbox permissions in step between the server and the local account database.
 * Downloads pass through the network handler and each emitted permission is saved through
 * AccountDao as it arrives. Uploads send one permission, and only after the server reports success
 * do they save it locally and schedule a PacsRequestJob for the account. The stored SI_SMART_INBOX
 * entry, compared with the type's local version, decides whether the onboarding wizard or the
 * newsletter teaser is shown.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.entities.PermissionEntity
import com.meltarix.portal.evernotejob.PacsRequestJob

import dagger.Reusable

import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

@Reusable
class SmartInboxPermissionStore @Inject constructor(
    private val networkHandler: SmartInboxPermissionNetworkHandler,
    private val accountDao: AccountDao,
    private val preferences: Preferences
) {

    /**
     * Nothing is saved until the Observable is subscribed, and entries emitted before an error
     * stay saved.
     */
    fun downloadPermissions(accountUuid: String): Observable<PermissionData> =
            networkHandler.requestSmartInboxPermissionTypes(accountUuid).doOnNext { persist(it, accountUuid) }

    /**
     * Any failure is turned into false, so callers never receive an error from this Single.
     */
    fun reloadPermissions(accountUuid: String): Single<Boolean> =
            downloadPermissions(accountUuid).ignoreElements().toSingleDefault(true).onErrorReturn { false }

    /**
     * Blocks the calling thread and rethrows any download error.
     */
    fun reloadPermissionsBlocking(accountUuid: String) =
            downloadPermissions(accountUuid).ignoreElements().blockingAwait()

    fun uploadPermission(accountUuid: String, smartInboxPermission: PermissionData): Single<Boolean> {
        // Checked at call time, so an UNKNOWN state throws IllegalArgumentException before any
        // Single exists.
        require(smartInboxPermission.state != PermissionStatus.UNKNOWN)
        // Runs eagerly, before subscription, so the etag is cleared even if the request later
        // fails or is never subscribed.
        resetAccountEtagForFoldersUpdate(accountUuid, smartInboxPermission)
        return requestSetPermission(accountUuid, smartInboxPermission)
                .doOnSuccess { success -> if (success) persist(smartInboxPermission, accountUuid) }
                // The mobile context names the services the permissions switch on, so it is fetched anew.
                .doOnSuccess { success -> if (success) preferences.getAccount(accountUuid)?.let { PacsRequestJob.scheduleNow(it.id) } }
    }

    /**
     * The lookup uses the enum name, which matches what persist stores; it returns null when
     * nothing is stored.
     */
    fun getPermission(accountUid: String, permissionData: PermissionType) =
            accountDao.getPermissionForAccount(accountUid, permissionData.name)?.toPermissionData()

    /**
     * If SmartInbox Permission already verified by user, it should get folders in all cases.
     */
    private fun resetAccountEtagForFoldersUpdate(accountUid: String, smartInboxPermission: PermissionData) {
        if (smartInboxPermission.type == PermissionType.SI_SMART_INBOX && smartInboxPermission.state == PermissionStatus.VALID) {
            val account = preferences.getAccount(accountUid)
            account?.run {
                foldersEtag = null
                save(preferences)
            }
        }
    }

    private fun PermissionEntity.toPermissionData(): PermissionData {
        val status = PermissionStatus.fromInt(status)
        // valueOf throws IllegalArgumentException if a stored name no longer matches any
        // PermissionType constant.
        val type = PermissionType.valueOf(name)
        return PermissionData(status, type, version)
    }

    private fun requestSetPermission(accountUuid: String, smartInboxPermission: PermissionData): Single<Boolean> =
            Single.create {
                try {
                    it.onSuccess(networkHandler.setPermissionForAccount(accountUuid, smartInboxPermission))
                } catch (e: Exception) {
                    it.onError(e)
                }
            }

    private fun persist(smartInboxPermission: PermissionData, accountUuid: String) {
        accountDao.savePermissionForAccount(accountUuid, smartInboxPermission.type.name, smartInboxPermission.state.value, smartInboxPermission.version)
    }

    fun shouldShowSmartInboxOnBoardingWizard(accountUid: String): Boolean {
        val smartInboxType = PermissionType.SI_SMART_INBOX
        // No stored permission means the wizard is shown.
        val account = getPermission(accountUid, smartInboxType)
        if (account != null) {
            val remoteVersion = account.versionInt
            // For example, a stored version of 3 against a local version of 2 hides the wizard,
            // while a stored version of 1 shows it.
            val localVersion = PermissionVersionStringConverter.computeVersionNameInt(smartInboxType.localVersion)
            // Not shown once the user answered the app's version (or a newer one), whatever the
            // answer.
            if (remoteVersion >= localVersion) return false
        }
        return true
    }

    fun shouldShowSmartInboxTeaserForNewsletterMail(accountUid: String): Boolean {
        val smartInboxType = PermissionType.SI_SMART_INBOX
        val account = getPermission(accountUid, smartInboxType)
        if (account != null) {
            val remoteVersion = account.versionInt
            val localVersion = PermissionVersionStringConverter.computeVersionNameInt(smartInboxType.localVersion)
            // True only when the user has answered the current or a newer version and the stored
            // state is INVALID; no stored entry gives false.
            if (remoteVersion >= localVersion && account.state == PermissionStatus.INVALID) return true
        }
        return false
    }
}
