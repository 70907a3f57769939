package com.meltarix.portal.android.onlinestorage.restfsrepository

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class UserInfoRepository constructor(
    private val userInfoDbAccessor: UserInfoDbAccessor,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    @Inject constructor(
        userInfoDbAccessor: UserInfoDbAccessor,
        accountManager: OnlineStorageAccountManager
    ) : this(userInfoDbAccessor, accountManager, Dispatchers.IO)

    /**
     * This will fetch the account core data for the given [accountId] from the communicator,
     * falling back to the DB and then to the network.
     *
     * @return [Userinfo.Account] if found for the given [accountId], otherwise null
     */
    fun getAccount(accountId: AccountId?): Userinfo.Account? {
        if (accountId != null) {
            val smartDriveCommunicator = onlineStorageAccountManager.getAccount(accountId)?.smartDriveCommunicator
            // Order of sources: the communicator's cached user info first, then the DB, then the
            // network.
            val userInfo = smartDriveCommunicator?.lastUserInfo ?: run {
                // The DB fallback fills only the account part, so the returned Userinfo has no
                // settings or quotas.
                userInfoDbAccessor.fetchAccountFromDb(accountId)?.let {
                    Userinfo().apply { account = it }
                } ?: fetchUserInfoFromNetwork(smartDriveCommunicator)
            }
            return userInfo?.account
        }
        return null
    }

    /**
     * This will fetch the user info for the given [accountId] from the communicator,
     * falling back to the DB (settings and quotas) and then to the network.
     */
    suspend fun getUserInfo(accountId: AccountId): Userinfo? = withContext(coroutineDispatcher) {
        val smartDriveCommunicator = onlineStorageAccountManager.getAccount(accountId)?.smartDriveCommunicator
        // The DB result is used only when both settings and quotas are stored; if either is
        // missing, the network is asked instead.
        val mUserInfo = smartDriveCommunicator?.lastUserInfo ?: run {
            val dbSettings = userInfoDbAccessor.fetchSettingsFromDb(accountId)
            val dbQuotas = userInfoDbAccessor.fetchQuotasFromDb(accountId)
            if (dbSettings != null && dbQuotas != null) {
                Userinfo().apply {
                    settings = dbSettings
                    quotas = dbQuotas
                }
            } else {
                fetchUserInfoFromNetwork(smartDriveCommunicator)
            }
        }
        mUserInfo
    }

    /**
     * This will return the status of Geo data extraction feature from userinfo for the given
     * [accountId], or false if no user info is available.
     *
     * @return if accountId is null, false will be returned
     */
    suspend fun isGeoDataExtracted(accountId: AccountId?): Boolean = withContext(coroutineDispatcher) {
        return@withContext accountId?.let {
            // Any missing link in the chain, from user info to the geo flag, counts as false.
            getUserInfo(accountId)?.settings?.uiGeo?.reverseGeocodingFullyIndexed == true
        } ?: false
    }

    /**
     * This method will return whether the threshold usage has been reached or not
     * if [accountId] not present als returns false
     *
     * @param minUsedStorageBytes Minimum size in bytes
     * @param accountId an account.
     */
    suspend fun isStorageUsageThresholdReached(
        accountId: AccountId?,
        minUsedStorageBytes: Long
    ): Boolean = withContext(coroutineDispatcher) {
        return@withContext accountId?.let {
            val usedSpaceBytes =
                getUserInfo(it)?.quotas?.get(Contract.QUOTA_TYPES.CONTENT_SIZE)?.current ?: 0L
            // The check is inclusive: for example, 500 used against a minimum of 500 returns true.
            usedSpaceBytes >= minUsedStorageBytes
        } ?: false
    }

    /**
     * This runs on the caller's thread; getUserInfo wraps it in the IO dispatcher, but getAccount
     * does not.
     */
    private fun fetchUserInfoFromNetwork(smartDriveCommunicator: SmartDriveCommunicator?): Userinfo? {
        return smartDriveCommunicator?.downloadUserInfosAndSystemFolders()
    }
}
