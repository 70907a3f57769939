/*
 * Looks up the account, aims the display-filter validator at that account's uuid and the given
 * location, then asks the PCL provider for a message using that validator. The provider and the
 * action executor are public properties for other callers.
 */
package com.meltarix.portal.pcl

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.util.Optional
import javax.inject.Inject

/**
 * The PCL messages of the mail app: the stored message to show at a place of the app for an account,
 * and what the mail screens need to run a message's actions.
 */
class MailPclMessageProvider @Inject constructor(
    val pclProvider: PCLProvider,
    val mailPclActionExecutor: MailPCLActionExecutor,
    private val preferences: Preferences,
    private val pclDisplayFilterValidator: PCLDisplayFilterValidator
) {

    /**
     * The first stored, active message whose display filter admits the account at this location;
     * none for an unknown account.
     */
    fun loadPclFromLocalDatabase(accountId: Long, location: PclLocation): Optional<PCLMessage> {
        val account = preferences.getAccount(accountId) ?: return Optional.empty()
        // Must come before the provider call, because the validator keeps this target as state and
        // reads it in isValid.
        pclDisplayFilterValidator.setTarget(account.uuid, location)
        return pclProvider.getMessageToDisplay(pclDisplayFilterValidator)
    }
}
