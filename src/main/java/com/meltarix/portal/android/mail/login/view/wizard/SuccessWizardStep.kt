/*
 * Describes the final login wizard screen: a done animation with success headline, subline and
 * activate-button text, each read from string resources on every property access. It asks for no
 * permissions, and its only action is the positive button, which reports activation to the host
 * callback.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.lib.moduleintegrator.module.model.PermissionRequest
import com.meltarix.portal.android.mail.login.R

class SuccessWizardStep(private val context: Context, private val loginWizardHostCallback: LoginWizardHostCallback) :
    LoginWizardStep {

    override val animationResource: Int
        get() = R.raw.lottie_anim_done
    override val headline: String
        get() = context.getString(R.string.login_wizard_module_success_headline)
    override val subline: String
        get() = context.getString(R.string.login_wizard_module_success_subline)
    /**
     * Disclaimer, skip button text and tracking label are all returned as empty strings.
     */
    override val disclaimer: String
        get() = ""
    override val activateButtonText: String
        get() = context.getString(R.string.login_wizard_module_success_activate_button)
    override val skipButtonText: String
        get() = ""
    override val trackingLabel: String
        get() = ""
    override val requiredPermissions: List<PermissionRequest>
        get() = listOf()

    /**
     * Forwards straight to the host; this step keeps no state of its own.
     */
    override fun onPositiveClickedAndPermissionsAreGranted() {
        loginWizardHostCallback.onActivated()
    }

    override fun onSkipButtonClicked() {
        // no skip button
    }
}
