/*
 * Builds the ordered list of login wizard steps for an account and relays each step's outcome to
 * the UI as one-shot LiveData events. init must run first: it sets source and accountUuid, fills
 * loginWizardSteps from the adapter and the helper, and orders them by WIZARD_STEP_SORTING_MAP.
 * Steps call back through onActivated and showError to clear progress and post activation or an
 * error. The tracking methods join labels with "&" and read source and loginWizardSteps, so they
 * depend on init having run.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.content.Context
import android.content.res.Resources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.util.viewmodel.Event

import timber.log.Timber

/**
 * The view model that hosts all [LoginWizardStep] elements
 */
class LoginWizardViewModel(
    context: Context,
    private val tracker: Tracker,
    val loginModuleAdapter: LoginModuleAdapter,
    private val loginWizardModulesHelper: LoginWizardModulesHelper
) : ViewModel(), LoginWizardHostCallback {

    /**
     * Progress is set to true synchronously in activateFeature and cleared with postValue from the
     * callbacks, which may arrive on a background thread.
     */
    val progressLiveData = MutableLiveData<Event<Boolean>>()
    val activatedLiveData = MutableLiveData<Event<Boolean>>()
    val errorMessageLiveData = MutableLiveData<Event<String>>()

    /**
     * Reading this before init throws UninitializedPropertyAccessException, which affects every
     * tracking method that uses source.label.
     */
    lateinit var source: Source

    lateinit var accountUuid: String

    private val resources: Resources = context.resources

    val loginWizardSteps: MutableList<LoginWizardStep> = ArrayList()

    fun init(source: Source, accountUuid: String) {
        this.source = source
        this.accountUuid = accountUuid

        // A second init call only replaces source and accountUuid and keeps the existing steps, so
        // they are not appended twice.
        if (loginWizardSteps.isEmpty()) {
            loginWizardSteps.addAll(loginModuleAdapter.getLoginWizardSteps(accountUuid, this))
            loginWizardSteps.addAll(loginWizardModulesHelper.getMandatoryLoginWizardSteps(this))

            if (loginWizardSteps.size > 1) {
                // The sort is stable, and unlisted class names get the default 50. For example,
                // [SuccessWizardStep, OtherStep, CardDavWizardStep] becomes CardDav (0), OtherStep
                // (50), Success (Int.MAX_VALUE).
                loginWizardSteps.sortBy { WIZARD_STEP_SORTING_MAP.getValue(it::class.simpleName) }
            }
        }
    }

    /**
     * position is zero-based and must index loginWizardSteps. With position 0 and permission
     * "granted" on the news step, the label is
     * "<source.label>&uivariant=news_newspush&step=1&state=granted". A blank permission drops the
     * state part.
     */
    fun trackWizardPageEvent(trackerSection: TrackerSection, position: Int, permission: String = "") {
        tracker.callTracker(
            trackerSection,
            if (permission.isNotBlank()) combineLabels(
                source.label,
                "uivariant=${loginWizardSteps[position].trackingLabel}",
                "step=${position + 1}",
                "state=${permission}"
            )
            else combineLabels(
                source.label,
                "uivariant=${loginWizardSteps[position].trackingLabel}",
                "step=${position + 1}"
            )
        )
    }

    /**
     * With two accounts, the added label is "accountadded=r2".
     */
    fun trackAddAccountSuccessEvent(trackerSection: TrackerSection) {
        val accountListSize = loginModuleAdapter.accountListSize()
        tracker.callTracker(
            trackerSection,
            combineLabels(
                source.label,
                String.format(ACCOUNT_ADDED_LABEL, accountListSize)
            )
        )
    }

    fun trackWizardPageEvent(trackerSection: TrackerSection) {
        tracker.callTracker(trackerSection)
    }

    /**
     * Only exceptions thrown synchronously by the step are caught here. A step that works
     * asynchronously must report its own failure through showError, or progress stays shown.
     */
    fun activateFeature(loginWizardStep: LoginWizardStep) {
        progressLiveData.value = Event(true)
        try {
            loginWizardStep.onPositiveClickedAndPermissionsAreGranted()
        } catch (e: Exception) {
            Timber.d(e, "Error happened during contacts initialisation")
            showError(resources.getString(R.string.login_wizard_error_login_generic))
        }
    }

    override fun onActivated() {
        progressLiveData.postValue(Event(false))
        activatedLiveData.postValue(Event(true))
    }

    override fun showError(errorMessage: String) {
        progressLiveData.postValue(Event(false))
        errorMessageLiveData.postValue(Event(errorMessage))
    }

    private fun combineLabels(vararg labels: String): String {
        return labels.joinToString(separator = "&")
    }

    companion object {
        private const val ACCOUNT_ADDED_LABEL = "accountadded=r%s"

        /**
         * Keys are simple class names, so a step matches by the name alone. withDefault makes
         * getValue return 50 for any other name instead of throwing.
         */
        internal val WIZARD_STEP_SORTING_MAP = mapOf(
            CardDavWizardStep::class.simpleName to 0,
            CalDavWizardStep::class.simpleName to 1,
            "AutoUploadLoginWizardStep" to 2,
            NewsPushWizardStep::class.simpleName to 3,
            SuccessWizardStep::class.simpleName to Int.MAX_VALUE,
        ).withDefault { 50 }
    }
}
