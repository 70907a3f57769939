/*
 * Drives the host screen's attention-message badge and its smart inbox wizard prompt.
 * checkForAttentionMessageInModules does one of three things: it shows a stored message that has
 * not expired, clears one that has, or picks the highest-priority valid message from the modules,
 * stores it and tells its module. Badge changes reach the UI through showBadgeLiveData and
 * clearBadgeLiveData via postValue, so they can be sent from background threads. The view model
 * registers itself as the preferences listener when built and unregisters in onCleared, so a
 * dismissal request from preferences clears the badge only while it lives.
 */
package com.meltarix.portal.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.modules.AttentionMessageSharedPreferences
import com.meltarix.portal.modules.AttentionMessageSharedPreferencesListener
import com.meltarix.portal.modules.ModuleType
import com.meltarix.portal.modules.ModulesAdapter
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import com.meltarix.portal.util.viewmodel.Event

import java.util.Date

import kotlin.coroutines.CoroutineContext
import kotlin.math.min

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class HostActivityViewModel(
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val attentionMessageSharedPreferences: AttentionMessageSharedPreferences,
    private val featureManager: FeatureManager,
    private val backgroundDispatcher: CoroutineContext
) : ViewModel(), AttentionMessageSharedPreferencesListener {
    /**
     * Carries the account uuid, wrapped in Event, for which the onboarding wizard should be shown.
     */
    val shouldShowSmartInboxWizard = MutableLiveData<Event<String>>()
    val showBadgeLiveData: MutableLiveData<ModuleType> = MutableLiveData()
    val clearBadgeLiveData: MutableLiveData<ModuleType> = MutableLiveData()

    init {
        attentionMessageSharedPreferences.listener = this
    }

    private fun isHighlightModuleFeatureEnabled(): Boolean =
        featureManager.isFeatureEnabled(FeatureEnum.HIGHLIGHT_MODULE)

    fun checkForAttentionMessageInModules(
        orderedEnabledModules: List<ModulesAdapter>,
        hostAccount: HostAccount?,
        currentModuleType: ModuleType
    ) {
        // Without an account, or with the highlight feature off, nothing happens and any stored
        // message is left untouched.
        if (hostAccount == null || !isHighlightModuleFeatureEnabled()) {
            return
        }
        val currentAttentionMessageType = attentionMessageSharedPreferences.currentAttentionMessageType
        if (currentAttentionMessageType != null) {
            // Expiration is compared in epoch milliseconds; a stored message whose expiration is
            // in the past is cleared, which also posts a clear for its badge.
            if (attentionMessageSharedPreferences.currentAttentionMessageExpiration < Date().time) {
                clearAttentionMessage()
            } else {
                val moduleType = toModuleType(currentAttentionMessageType)
                // No badge is posted for the module already on screen; a stored message for the
                // current module stays stored but shows no badge.
                if (moduleType != currentModuleType) {
                    showBadgeLiveData.postValue(moduleType)
                }
            }
        } else {
            // Modules that return null are skipped, and messages for the current module or already
            // expired are dropped before choosing.
            val validAttentionMessages = orderedEnabledModules
                .mapNotNull { it.getAttentionMessage(hostAccount) }
                .filter { toModuleType(it.type) != currentModuleType }
                .filter { System.currentTimeMillis() < it.expirationDate }
            if (validAttentionMessages.isNotEmpty()) {
                // The highest priority is shown; among equal priorities the first module in order.
                val currentMessage = validAttentionMessages.maxBy { it.priority }
                setAttentionMessage(currentMessage)
                // Only the first enabled module whose type matches the chosen message is told it
                // was displayed; if none matches, no module is told.
                orderedEnabledModules
                    .firstOrNull { toModuleType(currentMessage.type) == it.moduleType }
                    ?.onAttentionMessageDisplayed(currentMessage.id)
            }
        }
    }

    fun triggerSmartInboxWizard(accountUuid: String) =
        viewModelScope.launch(backgroundDispatcher + NonCancellable) {
            if (smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(accountUuid)) {
                shouldShowSmartInboxWizard.postValue(Event(accountUuid))
            }
        }

    /**
     * Returns true only when the module's attention type equals the stored one and it was cleared;
     * otherwise nothing changes.
     */
    fun dismissAttentionMessageForModule(moduleType: ModuleType): Boolean {
        if (isDismissingCurrentAttentionType(toAttentionMessageType(moduleType))) {
            clearAttentionMessage()
            return true
        }
        return false
    }

    private fun isDismissingCurrentAttentionType(moduleType: AttentionMessage.Type?): Boolean {
        val currentAttentionMessageType = attentionMessageSharedPreferences.currentAttentionMessageType
        // A null type never matches, even when no message is stored.
        return moduleType != null && moduleType == currentAttentionMessageType
    }

    fun clearAttentionMessage() {
        // Does nothing when no message is stored, so a second call posts no extra clear.
        attentionMessageSharedPreferences.currentAttentionMessageType?.let {
            attentionMessageSharedPreferences.clearAttentionMessage()
            clearBadgeLiveData.postValue(toModuleType(it))
        }
    }

    fun setAttentionMessage(newAttentionMessage: AttentionMessage) {
        // The stored expiration is the earlier of the message's own and the maximum allowed, e.g.
        // 5000 and 3000 give 3000; the other fields are copied unchanged.
        val cappedExpiration = min(newAttentionMessage.expirationDate, getMaxAttentionMessageExpirationTime())
        attentionMessageSharedPreferences.saveAttentionMessage(
            AttentionMessage(
                newAttentionMessage.priority,
                newAttentionMessage.type,
                newAttentionMessage.id,
                cappedExpiration
            )
        )
        showBadgeLiveData.postValue(toModuleType(newAttentionMessage.type))
    }

    override fun onAttentionMessageDismissRequired() {
        clearAttentionMessage()
    }

    override fun onCleared() {
        // Dropping the listener stops preferences from calling into a cleared view model.
        attentionMessageSharedPreferences.listener = null
        super.onCleared()
    }
}
