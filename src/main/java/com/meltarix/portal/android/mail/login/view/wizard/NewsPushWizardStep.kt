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

internal class NewsPushWizardStep(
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
     * Injection must finish before the scope is built, because backgroundDispatcher is a lateinit
     * field filled by inject.
     */
    init {
        LoginModule.getLoginInjectionComponent().inject(this)
        coroutineScope = CoroutineScope(backgroundDispatcher)
    }

    override fun onPositiveClickedAndPermissionsAreGranted() {
        // Runs on the injected background dispatcher, so the host receives onActivated or
        // showError off the main thread.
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
     * Skipping needs no action for this step because nothing has been subscribed at that point.
     */
    override fun onSkipButtonClicked() {

    }

    override fun getAnimationResource() = R.raw.lottie_anim_news

    override fun getHeadline() = context.getString(R.string.login_wizard_module_news_push_headline)

    override fun getSubline() = context.getString(R.string.login_wizard_module_news_push_subline)

    override fun getActivateButtonText() = context.getString(R.string.login_wizard_module_news_push_activate_button)

    override fun getSkipButtonText() = context.getString(R.string.login_wizard_module_skip_button)

    override fun getDisclaimer(): String = ""

    override fun getTrackingLabel() = "news_newspush"

    /**
     * With no permissions required, the positive action needs no runtime permission grant before
     * it runs.
     */
    override fun getRequiredPermissions() = emptyList<PermissionRequest>()
}
