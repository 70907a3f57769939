/*
 * Builds the list of optional login-wizard steps for one host account, in a fixed order: contact
 * sync, then calendar sync, then breaking news. Each step is added only when its check passes. The
 * checks look the account up by uuid in preferences and combine it with the CardDAV and CalDAV
 * config blocks, Play services availability, the magazine's breaking-news setting and the detected
 * brand. The step objects themselves come from mailWizardStepProvider, which receives the
 * application, the host callback and the account uuid.
 */
package com.meltarix.portal.modules

import android.app.Application

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.manager.CalDavConfigBlock
import com.meltarix.portal.manager.CardDavConfigBlock
import com.meltarix.portal.push.PlayStoreAvailabilityHelper
import javax.inject.Inject

class MailLoginWizardStepFactory @Inject constructor(
        private val application: Application,
        private val preferences: Preferences,
        private val cardDavConfigBlock: CardDavConfigBlock,
        private val calDavConfigBlock: CalDavConfigBlock,
        private val playStoreAvailabilityHelper: PlayStoreAvailabilityHelper,
        private val mailWizardStepProvider: MailWizardStepProvider
) {

    fun getEnabledLoginWizardSteps(
            hostAccount: HostAccount,
            loginWizardHostCallback: LoginWizardHostCallback
    ): List<LoginWizardStep> {
        val enabledSteps = arrayListOf<LoginWizardStep>()

        // Add Contact Synchronization Step
        if (isContactSynchronizationAvailable(hostAccount.uuid)) {
            val contactSyncStep: LoginWizardStep = mailWizardStepProvider.provideCardDavStep(
                    application,
                    loginWizardHostCallback,
                    hostAccount.uuid)
            enabledSteps.add(contactSyncStep)
        }

        // Add Calendar Synchronization Step
        if (isCalendarSynchronizationAvailable(hostAccount.uuid)) {
            val calendarSyncStep: LoginWizardStep = mailWizardStepProvider.provideCalDavStep(
                    application,
                    loginWizardHostCallback,
                    hostAccount.uuid)
            enabledSteps.add(calendarSyncStep)
        }

        // Add News Step
        val magazinePreferenceManager = mailWizardStepProvider.provideMagazinePreferenceManager()
        // The conditions short-circuit left to right, so the news-push check runs only when Play
        // services are available and breaking-news notifications are not already enabled.
        if (playStoreAvailabilityHelper.isGooglePlayServiceAvailable && !magazinePreferenceManager.isBreakingNewsNotificationEnabled && isNewsPushAvailable(hostAccount.uuid)) {
            val newsStep = mailWizardStepProvider.provideBreakingNewsStep(
                    application,
                    loginWizardHostCallback,
                    hostAccount.uuid)
            enabledSteps.add(newsStep)
        }

        // Returns a read-only copy of the builder list; the list is empty when no check passes.
        return enabledSteps.toList()
    }

    private fun isNewsPushAvailable(accountUuid: String): Boolean {
        val detectBrand: Int = BrandHelper.detectBrand(application)
        val account: Account? = preferences.getAccount(accountUuid)
        // The elvis operator binds tighter than &&, so this reads as (isDach() ?: true) && brand
        // check. An unknown uuid therefore counts as true, and the brand alone decides: no account
        // with brand 1 gives true, while brand 2 gives false.
        return account?.isDach() ?: true && (detectBrand == 0 || detectBrand == 1)
    }

    private fun isContactSynchronizationAvailable(accountUuid: String): Boolean {
        val account: Account? = preferences.getAccount(accountUuid)
        // An unknown uuid gives false before the config block is consulted. Both the global
        // CardDAV switch and the account's own capability are required.
        return account != null && cardDavConfigBlock.isCardDavEnabled() && account.canUseContactSync()
    }

    private fun isCalendarSynchronizationAvailable(accountUuid: String): Boolean {
        val account: Account? = preferences.getAccount(accountUuid)
        // Same rule as the contact check, but using the CalDAV switch and the account's calendar
        // capability.
        return account != null && calDavConfigBlock.isCalDavEnabled()&& account.canUseCalendarSync()
    }
}
