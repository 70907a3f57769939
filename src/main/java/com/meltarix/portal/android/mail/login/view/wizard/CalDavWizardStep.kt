/*
 * Wizard step that offers calendar sync for one account: its getters build the wizard's texts from
 * string resources, two of them inserting the account's brand from the adapter, and it asks for
 * calendar read and write permissions. Once the user confirms and both are granted, it starts
 * calendar sync in the background and then tells the host the step is activated.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.Manifest
import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.lib.moduleintegrator.module.model.PermissionRequest
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class CalDavWizardStep(
    private val context: Context,
    private val loginWizardHostCallback: LoginWizardHostCallback,
    private val accountUuid: String
) : LoginWizardStep {

    @Inject
    lateinit var backgroundDispatcher: CoroutineContext

    @Inject
    lateinit var loginModuleAdapter: LoginModuleAdapter

    private val coroutineScope: CoroutineScope

    /**
     * Injection must run first: backgroundDispatcher is lateinit, so building the scope before
     * inject() would throw an UninitializedPropertyAccessException.
     */
    init {
        LoginModule.getLoginInjectionComponent().inject(this)
        coroutineScope = CoroutineScope(backgroundDispatcher)
    }

    override val animationResource: Int get() = R.raw.login_wizard_calender_step

    /**
     * This is a getter, not a stored value, so each read formats the resource again and asks the
     * adapter anew for the brand of accountUuid.
     */
    override val disclaimer: String get() =
        context.getString(R.string.login_wizard_module_cal_dav_legal_text, loginModuleAdapter.accountBrand(accountUuid))

    override val subline: String get() = context.getString(R.string.login_wizard_module_cal_dav_subline)

    override val activateButtonText: String get() {
        return context.getString(R.string.login_wizard_module_cal_dav_activate_button)
    }

    override val skipButtonText: String get() {
        return context.getString(R.string.login_wizard_module_skip_button)
    }

    override val trackingLabel: String get() {
        return "mail_calendarsync"
    }

    override fun onSkipButtonClicked() {
        // no extra effort needed
    }

    /**
     * Both permissions share one title and one text, which are read again from resources on each
     * access of this getter.
     */
    override val requiredPermissions: List<PermissionRequest> get() {
        val title = context.getString(R.string.login_wizard_calendar_permission_rational)
        val text = context.getString(R.string.login_wizard_calendar_permission_not_granted)
        return listOf(
            PermissionRequest(Manifest.permission.READ_CALENDAR, title, text),
            PermissionRequest(Manifest.permission.WRITE_CALENDAR, title, text)
        )
    }

    /**
     * Formatted the same way as disclaimer, with the account brand as the only format argument.
     */
    override val headline: String get() =
        context.getString(R.string.login_wizard_module_cal_dav_headline, loginModuleAdapter.accountBrand(accountUuid))

    override fun onPositiveClickedAndPermissionsAreGranted() {
        // The work runs on the injected background context, so this method returns at once.
        // onActivated is called only after synchronizeCalendar returns normally.
        coroutineScope.launch {
            loginModuleAdapter.synchronizeCalendar(accountUuid)
            loginWizardHostCallback.onActivated()
        }
    }
}
