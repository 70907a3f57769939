/*
 * Answers consent queries from account Preferences and ConsentStorage.
 */
package com.meltarix.portal.consents

import com.meltarix.portal.account.Preferences
import javax.inject.Inject

class ConsentStatusProvider @Inject constructor(
    private val preferences: Preferences,
    private val consentStorage: ConsentStorage,
) {
    /**
     * An empty account list yields false.
     */
    fun hasAnyUserTgpOptedOut(): Boolean = preferences.getAvailableAccounts()
        .map { it.getTgpOptOutValue(1) }
        .any { it == 1 }

    /**
     * Default -1 selects the default account; a missing account gives an empty string.
     */
    fun getTcString(accountId: Long = -1): String = consentStorage.getTcString(accountId)

    fun getAcString(accountId: Long = -1): String = consentStorage.getAcString(accountId)
}
