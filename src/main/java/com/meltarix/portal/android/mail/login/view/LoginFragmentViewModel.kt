/*
 * Backs the login screen: it validates the email and password input, runs either the password
 * account setup or the completion of the authorization code grant on a background dispatcher
 * through the login module adapter, and reports progress, field errors, button state, results and
 * failures to the view through LiveData fields. Every coroutine result is sent with postValue, so
 * observers get it on the main thread. The source field must be assigned before either flow
 * finishes, because both report it to the tracker.
 */
package com.meltarix.portal.android.mail.login.view

import android.app.Activity
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.tracking.LoginTrackerSections
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.util.viewmodel.Event

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import timber.log.Timber

class LoginFragmentViewModel(
    private val tracker: Tracker,
    private val loginModuleAdapter: LoginModuleAdapter,
    private val backgroundCoroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * MISSING is chosen for an empty address, INVALID when the format check in login rejects it,
     * and NONE clears the error.
     */
    enum class EmailAddressError {
        MISSING, INVALID, NONE
    }

    val progressBarVisibilityLiveData = MutableLiveData<Boolean>(false)
    val emailAddressInvalidLiveData = MutableLiveData<EmailAddressError>(EmailAddressError.NONE)
    val passwordMissingLiveData = MutableLiveData<Boolean>(false)
    val loginButtonEnableLiveData = MutableLiveData<Boolean>(true)
    val setMultiFactorIntentLiveData = MutableLiveData<Event<Int>>()
    /**
     * Carries failures of the authorization code grant step, converted to this package's exception
     * type; any other failure of that flow goes to accountSetupExceptionLiveData instead.
     */
    val startAuthCodeGrantFlowErrorLiveData = MutableLiveData<Event<AuthorizationCodeGrantException>>()
    /**
     * Holds the adapter's mapping of a failed setup; login posts null here first so an earlier
     * error is cleared before a new attempt.
     */
    val accountSetupExceptionLiveData = MutableLiveData<Event<Exception>>()
    /**
     * Carries the account UID returned by either login flow.
     */
    val isLoginSuccessfulLiveData = MutableLiveData<Event<String>>()

    /**
     * Passed to the email format check in login, so it has to be set before login is called for
     * the right rules to apply.
     */
    var isWebDeBrand = false

    /**
     * Read by callTrackerWithSourceLabel; reading it before assignment throws
     * UninitializedPropertyAccessException, which inside the login coroutines lands in their
     * generic catch blocks and is reported as a setup failure.
     */
    lateinit var source: Source

    fun isGermanUser(): Boolean = loginModuleAdapter.isGermanUser()

    fun isAddAccount(): Boolean = loginModuleAdapter.isAddAccount()

    /**
     * Shows progress and disables the button, then suspends until the adapter creates the account.
     * On success the UID is posted and the button stays disabled; on any exception the progress is
     * hidden, the button is re-enabled and the adapter's mapped exception is posted.
     */
    private fun startLogin(email: String, password: String) {
        viewModelScope.launch(backgroundCoroutineDispatcher) {
            try {
                progressBarVisibilityLiveData.postValue(true)
                loginButtonEnableLiveData.postValue(false)

                val accountUid = loginModuleAdapter.createAutomaticAccountSetup(
                    email,
                    password
                )
                Timber.d("AccountUid in viewModel: $accountUid")

                callTrackerWithSourceLabel(LoginTrackerSections.EVENT_PASSWORD_FLOW)
                isLoginSuccessfulLiveData.postValue(Event(accountUid))
                progressBarVisibilityLiveData.postValue(false)
            } catch (exception: Exception) {
                Timber.e(exception, "AutomaticAccountSetupCommand failed:")
                progressBarVisibilityLiveData.postValue(false)
                loginButtonEnableLiveData.postValue(true)
                accountSetupExceptionLiveData.postValue(
                    Event(loginModuleAdapter.mapAccountSetupException(exception))
                )
            }
        }
    }

    /**
     * Completes login from the redirect URI; unlike the password flow it never changes the button
     * state.
     */
    fun loginAfterAuthCodeGrantFlow(uri: Uri) {
        viewModelScope.launch(backgroundCoroutineDispatcher) {
            try {
                progressBarVisibilityLiveData.postValue(true)

                val accountUid = loginModuleAdapter.startAuthCodeGrantFlow(uri)
                setMultiFactorIntentLiveData.postValue(Event(2))
                callTrackerWithSourceLabel(LoginTrackerSections.EVENT_AUTHORIZATION_CODE_FLOW)

                isLoginSuccessfulLiveData.postValue(Event(accountUid))
                progressBarVisibilityLiveData.postValue(false)
            } catch (exception: com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException) {
                Timber.e(exception, "Error when starting AuthCodeGrantFlow")
                progressBarVisibilityLiveData.postValue(false)
                startAuthCodeGrantFlowErrorLiveData.postValue(Event(AuthorizationCodeGrantException(exception.error)))
            } catch (exception: Exception) {
                Timber.e(exception, "Here we catch all problems")
                progressBarVisibilityLiveData.postValue(false)
                accountSetupExceptionLiveData.postValue(
                    Event(loginModuleAdapter.mapAccountSetupException(exception))
                )
            }
        }
    }

    fun getApplicationId(): String = loginModuleAdapter.getApplicationId()

    fun startAuthorizationCodeGrant(
        email: String,
        currentAccountBrandString: String?
    ) = loginModuleAdapter.startAuthorizationCodeGrant(email, currentAccountBrandString)

    fun callTrackerWithSourceLabel(trackerSection: TrackerSection) = tracker.callTracker(trackerSection, source.label)

    fun startLoginRedirect(email: String, brand: String, activity: Activity) =
        loginModuleAdapter.startLoginRedirect(email, brand, activity)

    /**
     * Any edit clears both field errors; the button is enabled only when both fields hold text,
     * e.g. email "a" with an empty password gives false.
     */
    fun onEmailTextChanged(email: CharSequence, password: CharSequence) {
        emailAddressInvalidLiveData.postValue(EmailAddressError.NONE)
        passwordMissingLiveData.postValue(false)
        loginButtonEnableLiveData.postValue(email.isNotEmpty() && password.isNotEmpty())
    }

    /**
     * Checks run in order: empty email, then empty password, then format. So an empty email with
     * an empty password reports only the missing email. Each failing branch disables the button
     * and clears the other field's error.
     */
    fun login(email: String, password: String) {
        accountSetupExceptionLiveData.postValue(null)

        if (email.isEmpty()) {
            emailAddressInvalidLiveData.postValue(EmailAddressError.MISSING)
            passwordMissingLiveData.postValue(false)
            loginButtonEnableLiveData.postValue(false)
        } else if (password.isEmpty()) {
            emailAddressInvalidLiveData.postValue(EmailAddressError.NONE)
            passwordMissingLiveData.postValue(true)
            loginButtonEnableLiveData.postValue(false)
        } else if (with(FieldValidator) { email.isInvalidUserId(isWebDeBrand) }) {
            emailAddressInvalidLiveData.postValue(EmailAddressError.INVALID)
            passwordMissingLiveData.postValue(false)
            loginButtonEnableLiveData.postValue(false)
        } else {
            emailAddressInvalidLiveData.postValue(EmailAddressError.NONE)
            passwordMissingLiveData.postValue(false)
            loginButtonEnableLiveData.postValue(true)
            // Login starts only when every check passes; the button is disabled while it runs.
            startLogin(email, password)
        }
    }
}
