/*
 * Provides the news push step of the login wizard. When the user confirms, it subscribes the
 * account to news push on a background coroutine. On success it reports onActivated to the host
 * callback, and on failure it reports showError with a generic message. Its adapter and dispatcher
 * are field-injected from the login component during construction, before the coroutine scope is
 * built. It requests no permissions, and skipping does nothing.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.content.Context

import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.lib.moduleintegrator.module.model.PermissionRequest
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.R

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class NewsPushWizardStep(
    private val context: Context,
    private val loginWizardHostCallback: LoginWizardHostCallback,
    private val accountUuid: String,
) :
    LoginWizardStep {

    @Inject
    lateinit var loginModuleAdapter: LoginModuleAdapter

    @Inject
    lateinit var backgroundDispatcher: CoroutineContext

    private val coroutineScope: CoroutineScope

    /**
     * Injection must come first because backgroundDispatcher is lateinit. Building the scope
     * before inject would throw.
     */
    init {
        LoginModule.getLoginInjectionComponent().inject(this)
        coroutineScope = CoroutineScope(backgroundDispatcher)
    }

    override fun onPositiveClickedAndPermissionsAreGranted() {
        // launch returns at once, so exceptions inside the coroutine never reach the caller's
        // try/catch. They are handled here, and the host callbacks run on the background
        // dispatcher.
        coroutineScope.launch {
            try {
                loginModuleAdapter.subscribeForNewsPush(accountUuid)
                loginWizardHostCallback.onActivated()
            } catch (e: Exception) {
                Timber.e(e, "Unable to activate news push")
                loginWizardHostCallback.showError(
                    context.getString(R.string.login_wizard_error_login_generic)
                )
            }
        }
    }

    /**
     * Skipping has no side effect for this step.
     */
    override fun onSkipButtonClicked() {

    }

    override val animationResource get() = R.raw.lottie_anim_news

    override val headline get() = context.getString(R.string.login_wizard_module_news_push_headline)

    override val subline get() = context.getString(R.string.login_wizard_module_news_push_subline)

    override val activateButtonText get() = context.getString(R.string.login_wizard_module_news_push_activate_button)

    override val skipButtonText get() = context.getString(R.string.login_wizard_module_skip_button)

    override val disclaimer: String get() = ""

    override val trackingLabel get() = "news_newspush"

    override val requiredPermissions get() = emptyList<PermissionRequest>()
}
