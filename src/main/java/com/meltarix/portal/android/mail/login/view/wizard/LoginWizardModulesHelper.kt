/*
 * Builds the wizard steps that are always shown, using the injected Context for each step it
 * creates.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import javax.inject.Inject

class LoginWizardModulesHelper @Inject constructor(
    private val context: Context
) {

    /**
     * Always returns a one-element list holding a SuccessWizardStep bound to the given host
     * callback.
     */
    fun getMandatoryLoginWizardSteps(
        loginWizardHostCallback: LoginWizardHostCallback
    ): List<LoginWizardStep> = listOf(
        SuccessWizardStep(
            context = context,
            loginWizardHostCallback = loginWizardHostCallback
        )
    )
}
