/*
 * getAttentionMessage filters all messages by the remote configuration, the stored displayed flags
 * and each message's own condition, and hands the host the highest-priority survivor.
 * onAttentionIndicatorDisplayed records a display so the message is not offered again;
 * applyRemoteConfiguration stores the enabled ids and dismisses the rest.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import javax.inject.Inject

/**
 * Decides which attention message (a dot on the cloud tab) the host shows for an account: each
 * message is shown once, only if the remote configuration enabled it and its condition holds.
 */
class AttentionMessagesManager @Inject constructor(
    private val store: AttentionMessageStore,
    private val hostApi: HostApi,
    private val currentTime: CurrentTime,
    private val quotaRepository: QuotaRepository,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) {

    fun getAttentionMessage(hostAccount: HostAccount): AttentionMessage? {
        // Null until a remote configuration was applied, and also when the host account has no
        // matching cloud account.
        val enabledIds = store.enabledMessageIds ?: return null
        val account = onlineStorageAccountManager.getAccount(AccountId(hostAccount.uuid)) ?: return null
        // Example: enabled {1, 2}, onboarding already displayed, quota at 95 percent: only
        // QUOTA_ALMOST_FULL remains, returned with an expiration 604,800,000 ms (seven days) after
        // now. On equal priority the first declared message wins.
        return AttentionMessages.values()
            .filter { enabledIds.contains(it.attentionMessage.id) }
            .filterNot { store.isAttentionIndicatorDisplayed(it.attentionMessage.id) }
            .filter { isConditionMet(it, account.accountId) }
            .maxByOrNull { it.attentionMessage.priority }
            ?.let { it.attentionMessage.copy(expirationDate = currentTime.getMillis() + MESSAGE_VALIDITY_MILLIS) }
    }

    fun onAttentionIndicatorDisplayed(id: Int) {
        // Ids no constant has are ignored, so the store only keeps flags for known messages.
        if (AttentionMessages.byId(id) != null) {
            store.setAttentionIndicatorDisplayed(id)
        }
    }

    fun applyRemoteConfiguration(enabledMessageIds: List<Int>) {
        // The whole enabled set is replaced; every call then dismisses each disabled message, even
        // ones the host no longer shows.
        store.enabledMessageIds = enabledMessageIds.toSet()
        // A message switched off remotely must disappear from the tab at once.
        AttentionMessages.values()
            .filterNot { enabledMessageIds.contains(it.attentionMessage.id) }
            .forEach { hostApi.dismissAttentionMessage(it.attentionMessage.id) }
    }

    private fun isConditionMet(message: AttentionMessages, accountId: AccountId): Boolean = when (message) {
        AttentionMessages.ONBOARDING_DOT -> true
        // A missing quota counts as 0 percent; 89 does not trigger the message, 90 does.
        AttentionMessages.QUOTA_ALMOST_FULL ->
            (quotaRepository.getStorageQuota(accountId)?.percentage ?: 0) >= QUOTA_ALMOST_FULL_PERCENT
    }

    companion object {
        const val QUOTA_ALMOST_FULL_PERCENT = 90
        private const val MESSAGE_VALIDITY_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
