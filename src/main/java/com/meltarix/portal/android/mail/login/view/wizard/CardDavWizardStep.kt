/*
 * Wizard step that offers contact sync for one account: its getters build the wizard's texts from
 * string resources, two of them inserting the account's brand from the adapter, and it asks for
 * contacts read and write permissions. Once the user confirms and both are granted, it starts
 * contact sync in the background. On success it tells the host the step is activated; on failure
 * it logs the error and asks the host to show a generic message.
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
import timber.log.Timber
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class CardDavWizardStep(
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
     * Injection must run first: backgroundDispatcher is lateinit, so creating the scope before
     * inject() would throw an UninitializedPropertyAccessException.
     */
    init {
        LoginModule.getLoginInjectionComponent().inject(this)
        coroutineScope = CoroutineScope(backgroundDispatcher)
    }

    override val animationResource: Int get() = R.raw.lottie_anim_contact_sync

    /**
     * This is recomputed on every read, calling accountBrand(accountUuid) each time.
     */
    override val disclaimer: String get() =
        context.getString(R.string.login_wizard_module_card_dav_legal_text, loginModuleAdapter.accountBrand(accountUuid))

    override val subline: String get() = context.getString(R.string.login_wizard_module_card_dav_subline)

    override val activateButtonText: String get() {
        return context.getString(R.string.login_wizard_module_card_dav_activate_button)
    }

    override val skipButtonText: String get() {
        return context.getString(R.string.login_wizard_module_skip_button)
    }

    override val trackingLabel: String get() {
        return "mail_contactsync"
    }

    override fun onSkipButtonClicked() {
        // no extra effort needed
    }

    /**
     * READ_CONTACTS and WRITE_CONTACTS share one rationale title and one not-granted text.
     */
    override val requiredPermissions: List<PermissionRequest> get() {
        val title = context.getString(R.string.login_wizard_contacts_permission_rational)
        val text = context.getString(R.string.login_wizard_contacts_permission_not_granted)
        return listOf(
            PermissionRequest(Manifest.permission.READ_CONTACTS, title, text),
            PermissionRequest(Manifest.permission.WRITE_CONTACTS, title, text)
        )
    }

    override val headline: String get() =
        context.getString(R.string.login_wizard_module_card_dav_headline, loginModuleAdapter.accountBrand(accountUuid))

    override fun onPositiveClickedAndPermissionsAreGranted() {
        // The work is launched on the background context, so the click handler returns before sync
        // finishes.
        coroutineScope.launch {
            // Any Exception from synchronizeContacts skips onActivated. Instead it is logged, and
            // showError receives the generic login error string, so the host gets exactly one of
            // the two callbacks.
            try {
                loginModuleAdapter.synchronizeContacts(accountUuid)
                loginWizardHostCallback.onActivated()
            } catch (e: Exception) {
                Timber.e(e, "unable to activate carddav")
                loginWizardHostCallback.showError(context.getString(R.string.login_wizard_error_login_generic))
            }
        }
    }
}
