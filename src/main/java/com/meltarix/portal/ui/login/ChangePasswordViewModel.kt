/*
 * Runs the password-change screen. It loads an account, runs a password-change command from either
 * a typed password or an authorization-code redirect URI, and reports the outcome through LiveData
 * events. Both entry points build their command through ChangePasswordCommandProvider, run it with
 * RxCommandExecutor and send the integer result to one shared handler. The single
 * changePasswordDisposable is the in-flight guard: while it is live, later triggers return early,
 * and the handler disposes it once a result arrives. An account must first be loaded with
 * loadAccount or resolved from the redirect before a command can run.
 */
package com.meltarix.portal.ui.login

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.util.viewmodel.Event

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import timber.log.Timber

class ChangePasswordViewModel(
    private val preferences: Preferences,
    private val rxCommandExecutor: RxCommandExecutor,
    private val authorizationCodeGrantHandler: AuthorizationCodeGrantHandler,
    private val mailSyncer: MailSyncer,
    private val changePasswordCommandProvider: ChangePasswordCommandProvider,
    private val crashManager: CrashManager
) : ViewModel() {

    /**
     * Assigning a non-null account also publishes its email. Assigning null leaves the last email
     * in accountEmail unchanged.
     */
    var account: Account? = null
        set(value) {
            value?.let {
                accountEmail.value = it.email
            }
            field = value
        }
    private var changePasswordDisposable: Disposable? = null

    val loginProgress: MutableLiveData<Event<String>> = MutableLiveData()
    val showSnackBar: MutableLiveData<Event<PasswordChangeSnackBarEvent>> = MutableLiveData()
    val startHostActivity: MutableLiveData<Event<Long>> = MutableLiveData()
    val startAuthGrant: MutableLiveData<Event<Account>> = MutableLiveData()
    val intentFilterEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val finishActivityEvent: MutableLiveData<Event<Any>> = MutableLiveData()

    val accountEmail: MutableLiveData<String> = MutableLiveData()

    // Result codes: 0 success, 1 and 5 show their own snackbar, 3 restarts the auth grant, 2 shows a snackbar
    private val changeOauthPasswordResponseHandler: Consumer<Int> = Consumer {
        // Progress is hidden before branching, so every result value ends the indicator, including
        // codes with no branch below.
        loginProgress.value = Event(PROGRESS_HIDE)
        // Disposing here releases the guard that both triggers check, so a new attempt can start
        // after any result.
        if (changePasswordDisposable?.isDisposed == false) {
            changePasswordDisposable?.dispose()
        }
        if (it == 0) {
            // On success the account id opens the host activity and the outbox pre-sync starts for
            // that account. Nothing is posted if account became null in the meantime.
            account?.let { account ->
                startHostActivity.value = Event(account.id)
                mailSyncer.performOutboxFolderPreSync(account)
            }
        } else if (it == 1 ||
            it == 5) {
            showSnackBar.value = Event(PasswordChangeSnackBarEvent(it))
        } else if (it == 3) {
            // The filter is re-enabled before the grant restarts, because triggerAuthGrantLogin
            // disables it when it consumes a redirect.
            account?.let { account ->
                intentFilterEvent.value = Event(ENABLE_INTENT_FILTER)
                startAuthGrant.value = Event(account)
            }
        } else if (it == 2) {
            showSnackBar.value = Event(PasswordChangeSnackBarEvent(it))
        }
    }

    fun triggerAuthGrantLogin(uri: Uri) {
        // Only URIs with the redirect scheme are parsed. Any other scheme gives a type-4 snackbar
        // and leaves the current account untouched.
        if ("de.web.androidmail.redirect" == uri.scheme) {
            try {
                // A live subscription means a change is already running, so a duplicate redirect
                // is ignored.
                if (changePasswordDisposable != null && changePasswordDisposable?.isDisposed == false) {
                    return
                }

                // Parsing happens before progress is shown, so an AuthorizationCodeGrantException
                // caught below has no progress to hide and only reports itself in a type-4
                // snackbar.
                val authorizationCodeContainer = authorizationCodeGrantHandler.parseRedirect(uri, "de.web.androidmail.redirect://authorization_code_grant")
                // The redirect's email, not the previously loaded account, decides which account
                // is changed. A lookup miss replaces any loaded account with null.
                account = preferences.getAccountByName(authorizationCodeContainer.email, null)
                // The handler posts the matching enable event only for result code 3.
                intentFilterEvent.value = Event(DISABLE_INTENT_FILTER)
                loginProgress.value = Event(PROGRESS_SHOW)
                account?.let {
                    val command = changePasswordCommandProvider.provideOAuthCommand(it, authorizationCodeContainer)
                    changePasswordDisposable = rxCommandExecutor.asyncObservable(command).subscribe(
                        changeOauthPasswordResponseHandler, RxCommandExecutor.LogErrorAction(this)
                    )
                } ?: run {
                    Timber.e("Could not find matching account for %s", authorizationCodeContainer)
                    loginProgress.value = Event(PROGRESS_HIDE)
                    showSnackBar.value = Event(PasswordChangeSnackBarEvent(
                        4,
                        -2))
                }
            } catch (e: AuthorizationCodeGrantException) {
                Timber.e(e, "Exception while parsing redirect.")
                showSnackBar.value = Event(PasswordChangeSnackBarEvent(
                    4,
                    -2,
                    e))
            }

        } else {
            Timber.e("Uri scheme does not match")
            showSnackBar.value = Event(PasswordChangeSnackBarEvent(
                4,
                -2))
        }
    }

    fun triggerPasswordLogin(password: String) {
        // This is the same in-flight guard as the redirect path. It returns before progress is
        // shown, so a repeated submit leaves the running attempt and its indicator as they are.
        if (changePasswordDisposable != null && changePasswordDisposable?.isDisposed == false) {
            return
        }

        loginProgress.value = Event(PROGRESS_SHOW)

        account?.let {
            // OAUTH2 accounts get the OAuth command built from the password, and every other
            // authentication method gets the legacy-token command. Both report through the same
            // result handler.
            val command = if (it.authenticationMethod == Account.AuthenticationMethod.OAUTH2) {
                changePasswordCommandProvider.provideOAuthCommand(it, password)
            } else {
                changePasswordCommandProvider.provideLegacyTokenCommand(it, password)
            }

            changePasswordDisposable = rxCommandExecutor.asyncObservable(command).subscribe(
                changeOauthPasswordResponseHandler, RxCommandExecutor.LogErrorAction(it)
            )
        }
    }

    fun loadAccount(accountUuid: String) {
        this.account = preferences.getAccount(accountUuid)
        // A uuid with no stored account posts finishActivityEvent so the screen closes.
        // accountEmail is not updated in that case.
        this.account ?: run {
            finishActivityEvent.value = Event(Any())
        }
    }

    override fun onCleared() {
        // Disposing on clear keeps the result handler from writing to the LiveData of a cleared
        // view model.
        changePasswordDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    companion object {

        /**
         * String payloads posted on intentFilterEvent and loginProgress.
         */
        const val DISABLE_INTENT_FILTER = "disable_intent_filter"
        const val ENABLE_INTENT_FILTER = "enable_intent_filter"
        const val PROGRESS_SHOW = "progress_show"
        const val PROGRESS_HIDE = "progress_hide"
    }
}
