/*
 * Hosts the login flow. On first creation it shows an intro fragment to users who have no account
 * and have not seen the intro yet, and the login fragment to everyone else. When the intro's
 * typing animation ends, the intro is swapped for the login fragment with a shared element
 * transition. LoginActivityViewModel supplies account state, preferences and the screenshot
 * policy, and drives reach tracking from onStart and onStop. Registration runs as a separate
 * activity whose result is handed to the login fragment, and back or up navigation relaunches a
 * caller-supplied return intent before finishing.
 */
package com.meltarix.portal.android.mail.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.TransitionInflater
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.registration.RegistrationActivity
import com.meltarix.portal.android.mail.login.tracking.LoginTrackerSections
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.tracking.Tracker
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class LoginActivity : AppCompatActivity(), TypingAnimationTextView.OnAnimationEnded, LoginFragmentInterface,
        DeveloperDialogListener {
    private lateinit var source: Source

    @Inject
    lateinit var loginActivityViewModelFactory: LoginActivityViewModelFactory

    @Inject
    lateinit var tracker: Tracker
    private lateinit var loginProgressDialog: LoginProgressDialog
    private lateinit var viewModel: LoginActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // getIntent writes the ordinal that indexes Source.values() here. With no extra, the
        // default 0 picks the first entry, so the enum order must match between writer and reader.
        source = Source.values()[intent.getIntExtra(EXTRA_SOURCE_ORDINAL, 0)]

        // Injection must run before the ViewModelProvider call below, which reads the injected
        // lateinit factory.
        LoginModule.getLoginInjectionComponent().inject(this)
        loginProgressDialog = LoginProgressDialog(this)
        viewModel = ViewModelProvider(this, loginActivityViewModelFactory)[LoginActivityViewModel::class.java]
        // FLAG_SECURE blocks screenshots and screen recording of this window when the adapter
        // reports them disabled.
        if (!viewModel.isScreenshotEnabled()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        viewModel.downloadCocosConfigs()
        // After recreation the fragment manager restores the previous fragment, so adding one here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // The intro plays only for users with no stored account who have not seen it yet;
            // onTypingAnimationEnded sets the flag afterwards.
            if (!isUserLoggedIn && !viewModel.loginPreferences.introAnimationShown) {
                startIntroFragment()
            } else {
                startLoginFragment()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.startReachTracking()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopReachTracking()
    }

    /**
     * We have to set the new intent so the next fragment which uses getIntent() will get the newest intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // startLoginFragment passes getIntent() to the new LoginFragment, so the intent must be
        // replaced first or the old extras would be used.
        setIntent(intent)
        startLoginFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            startSourceActivity()
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        startSourceActivity()
        finish()
    }

    /**
     * Relaunches the intent stored under RETURN_INTENT_EXTRA, but only when it resolves to an
     * activity in this app's own package. The URI grant flags are cleared so the relaunch passes
     * on no URI access. Without a usable extra nothing is started, and the callers still finish.
     */
    private fun startSourceActivity() {
        val extras = intent.extras
        if (extras != null) {
            val sourceIntent = extras.getParcelable<Intent>(RETURN_INTENT_EXTRA)
            if (sourceIntent != null) {
                val target = sourceIntent.resolveActivity(packageManager)
                if (target != null && target.packageName == packageName) {
                    sourceIntent.removeFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    )
                    startActivity(sourceIntent)
                }
            }
        }
    }

    /**
     * The login fragment replaces the intro with the shared element transition, and the flag keeps
     * the intro from showing again.
     */
    override fun onTypingAnimationEnded() {
        startLoginFragment(true)
        viewModel.loginPreferences.introAnimationShown = true
    }

    /**
     * Looks up the fragment added under the tag used by startIntroFragment and asks it which view
     * and transition name to share.
     */
    private fun getSharedElementInfo(): Pair<View, String>? {
        return (supportFragmentManager.findFragmentByTag("IntroFragment") as SharedElementTransitionFragment).getSharedElement()
    }

    private fun startIntroFragment() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.containerFrameLayout, IntroFragment(), "IntroFragment")
        }.commit()
    }

    /**
     * Opens the login fragment
     *
     * @param withSharedElementTransition if set to true, a shared element transition from the intro fragment is performed.
     */
    private fun startLoginFragment(withSharedElementTransition: Boolean = false) {
        // Replaces whatever fragment sits in the container. If the transition is requested and a
        // shared element is present, the image transition runs on that view and the rest of the
        // login fragment fades in after 750 ms; otherwise the swap has no transition.
        val loginFragment = LoginFragment.newInstance(intent)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.containerFrameLayout, loginFragment, LoginFragment.TAG)
            if (withSharedElementTransition) {
                val sharedElementInfo = getSharedElementInfo()
                if (sharedElementInfo != null) {
                    loginFragment.sharedElementEnterTransition = TransitionInflater.from(this@LoginActivity).inflateTransition(R.transition.shared_image)
                    loginFragment.enterTransition = Fade().apply { startDelay = 750L }
                    addSharedElement(sharedElementInfo.first, sharedElementInfo.second)
                }
            }
        }.commit()
    }

    override fun onLoginLongClicked() {}

    override fun onRegisterClicked() {
        tracker.callTracker(LoginTrackerSections.REGISTRATION_CLICKED, source.label)
        startActivityForResult(RegistrationActivity.getIntent(this), REGISTRATION_REQUEST_CODE)
    }

    /**
     * Only registration results are handled. RESULT_OK with a non-empty email and password logs in
     * with them, and RESULT_OK missing either one is tracked as a cancel. Any other result code,
     * including a cancelled activity, shows the generic login error snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REGISTRATION_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null && data.getStringExtra(RegistrationActivity.EXTRA_EMAIL)
                                ?.isNotEmpty() == true && data.getStringExtra(RegistrationActivity.EXTRA_PASSWORD)
                                ?.isNotEmpty() == true
                ) {
                    // Auto-continue defaults to true when the registration result omits it.
                    onRegistrationFinished(
                            data.getStringExtra(RegistrationActivity.EXTRA_EMAIL)!!,
                            data.getStringExtra(RegistrationActivity.EXTRA_PASSWORD)!!,
                            data.getBooleanExtra(RegistrationActivity.EXTRA_AUTO_CONTINUE, true)
                    )
                } else {
                    onRegistrationCancel()
                }
            } else {
                val activityRoot = findViewById<ViewGroup>(R.id.containerFrameLayout)
                val message = getString(R.string.alert_error_login_generic)
                makeColoredSnackbar(activityRoot, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun onRegistrationCancel() {
        tracker.callTracker(LoginTrackerSections.REGISTRATION_CANCELED, source.label)
    }

    private fun onRegistrationFinished(email: String, password: String, doAutoContinue: Boolean) {
        // If no login fragment is attached, the credentials are dropped, but the finish event is
        // still tracked.
        val loginFragment = supportFragmentManager.findFragmentByTag(LoginFragment.TAG)

        loginFragment?.let {
            (it as LoginFragment).doLogin(email, password, doAutoContinue)
        }

        tracker.callTracker(LoginTrackerSections.REGISTRATION_FINISHED, source.label)
    }

    /**
     * Delegates to the ViewModel, whose value is fixed when the ViewModel is constructed.
     */
    override val isUserLoggedIn: Boolean
        get() {
            return viewModel.isUserLoggedIn
        }

    override fun showLoading(show: Boolean) {
        when (show) {
            true -> {
                loginProgressDialog.show()
            }
            false -> {
                loginProgressDialog.hide()
            }
        }
    }

    override val trackingSource: Source
        get() = source

    /**
     * Same login path as after registration, always with auto-continue set to true; it is ignored
     * when no login fragment is attached.
     */
    override fun onUserSelected(email: String, password: String) {
        supportFragmentManager.findFragmentByTag(LoginFragment.TAG)?.let {
            (it as LoginFragment).doLogin(email, password, true)
        }
    }

    companion object {
        private const val EXTRA_SOURCE_ORDINAL = "source_ordinal"
        /**
         * Identifies the registration result in onActivityResult.
         */
        private const val REGISTRATION_REQUEST_CODE = 7893

        const val RETURN_INTENT_EXTRA = "return_intent"
        const val ACCOUNT_UID = "account_uid"

        /**
         * Builds a launch intent that carries the source as its ordinal, which onCreate maps back
         * through Source.values().
         */
        @JvmStatic
        fun getIntent(context: Context, source: Source): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(EXTRA_SOURCE_ORDINAL, source.ordinal)
            return intent
        }
    }
}
