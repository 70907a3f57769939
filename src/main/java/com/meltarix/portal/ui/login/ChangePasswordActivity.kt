/*
 * Drives a screen where the user either types a new password or signs in through the browser, with
 * all logic in ChangePasswordViewModel. onCreate injects the dependencies, builds the view model
 * from them and subscribes to its events, and it routes the launch intent only on a fresh start;
 * later intents arrive through onNewIntent. The view model answers with one-off events that toggle
 * the progress bar, show snackbars, start the browser sign-in, enable or disable the redirect
 * activity, or open the account's mail and finish.
 */
package com.meltarix.portal.ui.login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.helper.IntentBuilder
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.util.viewmodel.EventObserver
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Lets the user enter the new password of an account whose password changed elsewhere. An account
 * that signs in through the browser (two-step login) is sent there, and the redirect comes back here
 * with the authorization code.
 */
class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Filled by the injection in onCreate and passed on to the view model factory; nothing reads
     * them before that.
     */
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var rxCommandExecutor: RxCommandExecutor

    @Inject
    lateinit var authorizationCodeGrantHandler: AuthorizationCodeGrantHandler

    @Inject
    lateinit var mailSyncer: MailSyncer

    @Inject
    lateinit var crashManager: CrashManager

    private lateinit var viewModel: ChangePasswordViewModel
    private lateinit var passwordView: EditText
    private lateinit var progressView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the factory below reads the lateinit fields, which would throw
        // if still unset.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_change_password)
        passwordView = findViewById(R.id.change_password_input)
        progressView = findViewById(R.id.change_password_progress)
        // ViewModelProvider keeps the view model across configuration changes, so the factory
        // builds one only when none is stored yet.
        viewModel = ViewModelProvider(
            this,
            ChangePasswordViewModelFactory(
                preferences, rxCommandExecutor, authorizationCodeGrantHandler, mailSyncer,
                ChangePasswordCommandProvider(), crashManager
            )
        ).get(ChangePasswordViewModel::class.java)
        observe()
        findViewById<Button>(R.id.change_password_button).setOnClickListener {
            viewModel.triggerPasswordLogin(passwordView.text.toString())
        }
        // After a recreation the view model already holds its state, so neither
        // triggerAuthGrantLogin nor loadAccount runs a second time for the same launch intent.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    /**
     * An intent delivered to the running activity, such as the browser redirect, goes through the
     * same routing as a first start.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** A redirect of the browser sign-in carries the code; any other start names the account. */
    private fun handleIntent(intent: Intent) {
        val redirect = intent.data
        if (redirect != null) {
            viewModel.triggerAuthGrantLogin(redirect)
        } else {
            // A missing account extra becomes an empty uuid, which is passed on as it is.
            viewModel.loadAccount(intent.getStringExtra(EXTRA_ACCOUNT_UUID).orEmpty())
        }
    }

    private fun observe() {
        viewModel.accountEmail.observe(this) { findViewById<TextView>(R.id.change_password_email).text = it }
        // Only PROGRESS_SHOW shows the bar; any other state hides it.
        viewModel.loginProgress.observe(this, EventObserver { state ->
            progressView.visibility = if (state == ChangePasswordViewModel.PROGRESS_SHOW) View.VISIBLE else View.GONE
        })
        viewModel.showSnackBar.observe(this, EventObserver { event ->
            Snackbar.make(passwordView, messageFor(event.eventType), event.showLength).show()
        })
        // Opens the mail of the account id the event carries and finishes, so going back does not
        // return to this screen.
        viewModel.startHostActivity.observe(this, EventObserver { accountId ->
            startActivity(IntentBuilder.createIntentOpenFromIntentOrWidget(this, accountId, -1L, false))
            finish()
        })
        viewModel.startAuthGrant.observe(this, EventObserver { account -> startAuthGrant(account) })
        // Enables the redirect activity only for ENABLE_INTENT_FILTER and disables it for any
        // other state; DONT_KILL_APP keeps the app's process running while the component state
        // changes.
        viewModel.intentFilterEvent.observe(this, EventObserver { state ->
            val enabled = state == ChangePasswordViewModel.ENABLE_INTENT_FILTER
            packageManager.setComponentEnabledSetting(
                ComponentName(this, MfAChangePasswordRedirectActivity::class.java),
                if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        })
        viewModel.finishActivityEvent.observe(this, EventObserver { finish() })
    }

    /**
     * The redirect activity receives the account's email and brand under MfARedirectActivity's
     * extra keys.
     */
    private fun startAuthGrant(account: Account) {
        startActivity(
            Intent(this, MfAChangePasswordRedirectActivity::class.java)
                .putExtra(MfARedirectActivity.EXTRA_KEY_EMAIL, account.email)
                .putExtra(MfARedirectActivity.EXTRA_KEY_BRAND, account.euebrand)
        )
    }

    /** Result codes of the password change: 2 user locked, 5 wrong password, 4 a broken redirect, else failed. */
    private fun messageFor(eventType: Int) = when (eventType) {
        2 -> R.string.change_password_user_locked
        5 -> R.string.change_password_wrong_password
        4 -> R.string.change_password_redirect_failed
        else -> R.string.change_password_failed
    }

    companion object {
        private const val EXTRA_ACCOUNT_UUID = "account_uuid"

        /**
         * Builds the intent that handleIntent reads: it carries the account's uuid under
         * EXTRA_ACCOUNT_UUID and no data, so the account is loaded and no grant login starts.
         */
        @JvmStatic
        fun createEditPasswordIntent(context: Context, account: Account): Intent =
            Intent(context, ChangePasswordActivity::class.java).putExtra(EXTRA_ACCOUNT_UUID, account.uuid)
    }
}
