/*
 * Keeps the connected shares stored for an account in step with shares the user opens, and builds
 * a sectioned list of them. Every read goes through getConnectedShares, which calls the selected
 * account's REST client and converts each entry into a ConnectedShare. Lookups then match on share
 * hash plus owner. Creating or updating sends a request to the REST client, then posts an
 * ExternalShareAlteredEventBus event so listeners can refresh.
 */
package com.meltarix.portal.android.onlinestorage.shares

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem
import javax.inject.Inject

class ConnectedSharesRepository @Inject constructor(
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val shareExpirityDecider: ShareExpirityDecider,
        private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
        private val userInfoRepository: UserInfoRepository
) {

    /**
     * Creates the connected share when no entry with the same hash and owner exists, updates it
     * when its fields differ, and does nothing when they are equal; only the first two cases post
     * an event.
     */
    fun createOrUpdateConnectedShare(
            accountId: AccountId,
            externalShareContext: ExternalShareContext,
            shareResponse: ResponseInfo
    ) {
        // The !! throws a NullPointerException if the account id is unknown.
        val selectedAccount = onlineStorageAccountManager.getAccount(accountId)!!
        val userInfoOfAccount = userInfoRepository.getAccount(accountId)

        // The owner id with every "@" removed is compared to the account's service id, so owner
        // "@abc" matches service id "abc"; when no user info exists the comparison is false and
        // the method continues.
        if (userInfoOfAccount?.osServiceId == getOsServiceIdOfExternalShare(externalShareContext)) {
            throw RuntimeException("User opened share with his own account don't connect!")
        }

        // Pin, expiry and permissions come from the first share entry of the response, while type,
        // name and creation time come from its info block.
        val externalConnectedShare = shareResponse.share!!.share[0]
        val connectedShareToPerform = ConnectedShare(
                externalShareContext.ownerId,
                externalShareContext.shareHash,
                shareResponse.info.resourceType,
                shareResponse.info.name,
                externalConnectedShare.hasPin,
                externalConnectedShare.expirationMillis,
                shareResponse.info.creationMillis,
                externalConnectedShare.resourcePermission.writable,
                externalConnectedShare.resourcePermission.readable,
                externalConnectedShare.resourcePermission.deletable
        )

        val existingConnectedShare = getConnectedShares().find {
            it.shareHash == externalShareContext.shareHash && it.ownerName == externalShareContext.ownerId
        }

        if (existingConnectedShare == null) {
            selectedAccount.restFsClient.performCreateConnectedShare(connectedShareToPerform)
            externalShareAlteredEventBus.post(
                    ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_ADDED)
            )
        } else if (isConnectedShareModified(existingConnectedShare, connectedShareToPerform)) {
            selectedAccount.restFsClient.performUpdateConnectedShare(connectedShareToPerform)
            externalShareAlteredEventBus.post(
                    ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED)
            )
        }
    }

    /**
     * A null argument leaves that field as it was, and nothing happens when no matching connected
     * share exists.
     */
    fun updateConnectedShareOnError(
            accountId: AccountId,
            externalShareContext: ExternalShareContext,
            hasPin: Boolean? = null,
            shareExpirationMillis: Long? = null
    ) {
        val existingConnectedShare = findConnectedShare(externalShareContext)

        existingConnectedShare?.let { oldConnectedShare ->
            var newConnectedShare = oldConnectedShare.copy()
            hasPin?.let { newConnectedShare = newConnectedShare.copy(hasPin = it) }
            shareExpirationMillis?.let { newConnectedShare = newConnectedShare.copy(shareExpirationMillis = it) }

            // If both overrides are null or equal the stored values, no request is sent and no
            // event is posted.
            if (isConnectedShareModified(oldConnectedShare, newConnectedShare)) {
                val selectedAccount = onlineStorageAccountManager.getAccount(accountId)!!
                selectedAccount.restFsClient.performUpdateConnectedShare(newConnectedShare)
                externalShareAlteredEventBus.post(
                        ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED)
                )
            }
        }
    }

    fun isShareConnected(externalShareContext: ExternalShareContext): Boolean {
        return findConnectedShare(externalShareContext) != null
    }

    private fun findConnectedShare(externalShareContext: ExternalShareContext): ConnectedShare? {
        return getConnectedShares().find {
            it.shareHash == externalShareContext.shareHash && it.ownerName == externalShareContext.ownerId
        }
    }

    private fun isConnectedShareModified(connectedShare: ConnectedShare, newConnectedShare: ConnectedShare): Boolean {
        return connectedShare != newConnectedShare
    }

    private fun getOsServiceIdOfExternalShare(externalShareContext: ExternalShareContext): String {
        return externalShareContext.ownerId.replace("@", "")
    }

    /**
     * Calls the selected account's REST client on every call, with no caching here, and throws if
     * no account is selected.
     */
    private fun getConnectedShares(): List<ConnectedShare> {
        val selectedAccount = onlineStorageAccountManager.selectedAccount!!
        return selectedAccount.restFsClient.performGetConnectedShares().map {
            ConnectedShare(it.ownerName,
                    it.shareHash,
                    it.resourceType,
                    it.name,
                    it.hasPin,
                    it.shareExpirationMillis,
                    it.shareCreationMillis,
                    it.permission.writable,
                    it.permission.readable,
                    it.permission.deletable)
        }
    }

    /**
     * Returns an ACTIVE header followed by its shares, then an EXPIRED header followed by its
     * shares; a group with no shares gets no header, so having no shares yields an empty list.
     */
    fun getSharesWithSection(): List<ExternalShareListItem> {
        val items = mutableListOf<ExternalShareListItem>()
        val sharesWithoutSection = getConnectedShares()

        // A share whose expiry is -1 never counts as expired, so it always lands in the active
        // group.
        val activeConnectedShares = sharesWithoutSection.filterNot {
            shareExpirityDecider.isExpired(it.shareExpirationMillis)
        }
        val expiredConnectedShares = sharesWithoutSection.filter {
            shareExpirityDecider.isExpired(it.shareExpirationMillis)
        }

        if (activeConnectedShares.isNotEmpty()) {
            items.add((ExternalShareListItem.Section(SharesType.ACTIVE)))
            // Within a section, shares sort by name and, for equal names, by ascending expiry
            // timestamp.
            val activeConnectedSharesItems = activeConnectedShares.map {
                ExternalShareListItem.Resource(it)
            }.sortedWith(
                    compareBy(
                            { it.resource.name },
                            { it.resource.shareExpirationMillis }
                    )
            )
            items.addAll(activeConnectedSharesItems)
        }

        if (expiredConnectedShares.isNotEmpty()) {
            items.add((ExternalShareListItem.Section(SharesType.EXPIRED)))
            val expiredConnectedSharesItems = expiredConnectedShares.map {
                ExternalShareListItem.Resource(it)
            }.sortedWith(
                    compareBy(
                            { it.resource.name },
                            { it.resource.shareExpirationMillis }
                    )
            )
            items.addAll(expiredConnectedSharesItems)
        }

        return items
    }

    /**
     * Unlike the create and update paths, deletion posts no altered event.
     */
    fun deleteShare(shareHash: String) {
        val selectedAccount = onlineStorageAccountManager.selectedAccount!!
        selectedAccount.restFsClient.performDeleteConnectedShares(shareHash)
    }
}
