/*
 * Builds login wizard steps for the CalDAV, CardDAV and news push flows, plus a magazine
 * preference manager, as a new instance on each call. The three step builders pass the same
 * context, host callback and account UUID straight to the step's constructor. The provider keeps
 * no state of its own.
 */
package com.meltarix.portal.modules

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.mail.login.view.wizard.CalDavWizardStep
import com.meltarix.portal.android.mail.login.view.wizard.CardDavWizardStep
import com.meltarix.portal.android.mail.login.view.wizard.NewsPushWizardStep
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import javax.inject.Inject

/**
 * The empty injectable constructor lets a javax.inject container create this provider without
 * extra bindings.
 */
class MailWizardStepProvider @Inject constructor() {

    fun provideCalDavStep(
        context: Context,
        loginWizardHostCallback: LoginWizardHostCallback,
        accountUuid: String
    ): CalDavWizardStep {
        return CalDavWizardStep(context, loginWizardHostCallback, accountUuid)
    }

    fun provideCardDavStep(
        context: Context,
        loginWizardHostCallback: LoginWizardHostCallback,
        accountUuid: String
    ): CardDavWizardStep {
        return CardDavWizardStep(context, loginWizardHostCallback, accountUuid)
    }

    /**
     * Internal, so only code in the same module can build the news push step.
     */
    internal fun provideBreakingNewsStep(
        context: Context,
        loginWizardHostCallback: LoginWizardHostCallback,
        accountUuid: String
    ): NewsPushWizardStep {
        return NewsPushWizardStep(context, loginWizardHostCallback, accountUuid)
    }

    fun provideMagazinePreferenceManager(): MagazinePreferenceManager {
        return MagazinePreferenceManager()
    }
}
