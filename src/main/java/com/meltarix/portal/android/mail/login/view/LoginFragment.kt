/*
 * Drives the email and password login form. onCreate injects the fragment and binds
 * LoginFragmentViewModel, onViewCreated wires the fields and buttons to it, and observeViewModel
 * turns its LiveData into field errors, messages and navigation. Input reaches the view model
 * through onEmailTextChanged and login, and results come back as events. The host activity, when
 * it implements LoginFragmentInterface, supplies the tracking source and handles loading, register
 * and long-click actions. Work that must happen only once, such as the screen-shown tracking call,
 * the email prefill and the redirect login, is skipped whenever savedInstanceState is present.
 */
package com.meltarix.portal.android.mail.login.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.tracking.LoginTrackerSections
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity
import javax.inject.Inject

/**
 * Email and password form of the login screen. Validation and the account setup run in
 * [LoginFragmentViewModel]; this fragment shows the field errors and setup errors it reports and, on
 * success, opens the after-login wizard for the new account.
 */
class LoginFragment : Fragment() {

    /**
     * Set by inject() in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loginFragmentViewModelFactory: LoginFragmentViewModelFactory

    private lateinit var viewModel: LoginFragmentViewModel
    /**
     * Null when the activity does not implement LoginFragmentInterface, and again after onDetach.
     * Every use goes through ?., so the form still works without a host.
     */
    private var host: LoginFragmentInterface? = null

    private lateinit var emailLayout: TextInputLayout
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button
    private lateinit var errorTextView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so the host is already known when onCreate copies its
        // trackingSource into the view model.
        host = context as? LoginFragmentInterface
    }

    override fun onDetach() {
        host = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the ViewModelProvider call that follows needs
        // loginFragmentViewModelFactory.
        LoginModule.getLoginInjectionComponent().inject(this)
        // The view model is scoped to the fragment, so it survives rotation and keeps its LiveData
        // and source across recreation.
        viewModel = ViewModelProvider(this, loginFragmentViewModelFactory)[LoginFragmentViewModel::class.java]
        // Without a host this is skipped, and source keeps whatever value the view model already
        // holds.
        host?.let { viewModel.source = it.trackingSource }
        // Example: an application id of "de.web.mail" starts with "de.web." and sets isWebDeBrand
        // to true; any other id sets it to false.
        viewModel.isWebDeBrand = viewModel.getApplicationId().startsWith(WEB_DE_APPLICATION_ID_PREFIX)
        // Runs only on a fresh start, so a rotation does not report the screen as shown a second
        // time.
        if (savedInstanceState == null) {
            viewModel.callTrackerWithSourceLabel(LoginTrackerSections.PI_LOGIN_SCREEN_IS_SHOWN)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailLayout = view.findViewById(R.id.login_email_layout)
        passwordLayout = view.findViewById(R.id.login_password_layout)
        emailEditText = view.findViewById(R.id.login_email)
        passwordEditText = view.findViewById(R.id.login_password)
        loginButton = view.findViewById(R.id.login_button)
        errorTextView = view.findViewById(R.id.login_error)

        val arguments = arguments
        // Prefill only on a fresh view. After recreation the EditText restores what the user
        // typed, and the prefill would overwrite it.
        if (savedInstanceState == null) {
            arguments?.getString(ARG_EMAIL)?.let { emailEditText.setText(it) }
        }
        // Each watcher passes the current pair of texts, so the view model sees the whole form on
        // every edit. The password watcher calls onEmailTextChanged as well.
        emailEditText.addTextChangedListener(ChangedTextWatcher { viewModel.onEmailTextChanged(it, passwordEditText.text) })
        passwordEditText.addTextChangedListener(ChangedTextWatcher { viewModel.onEmailTextChanged(emailEditText.text, it) })

        loginButton.setOnClickListener { login() }
        // Returning true consumes the long press, so no click follows it.
        loginButton.setOnLongClickListener {
            host?.onLoginLongClicked()
            true
        }
        view.findViewById<View>(R.id.login_register_button).setOnClickListener { host?.onRegisterClicked() }

        observeViewModel()

        // A redirect of the authorization code grant (two-step login) arrives as the intent's data.
        val redirectUri: Uri? = arguments?.getParcelable(ARG_REDIRECT_URI)
        // Runs only on a fresh start. After recreation the arguments still hold the redirect, and
        // repeating the call would run the login a second time.
        if (savedInstanceState == null && redirectUri != null) {
            viewModel.loginAfterAuthCodeGrantFlow(redirectUri)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are dropped with the view and registered
     * again for the next one.
     */
    private fun observeViewModel() {
        // A null or unlisted error clears the field error, so correcting the address removes the
        // message.
        viewModel.emailAddressInvalidLiveData.observe(viewLifecycleOwner, Observer { error ->
            emailLayout.error = when (error) {
                LoginFragmentViewModel.EmailAddressError.MISSING -> getString(R.string.login_error_email_missing)
                LoginFragmentViewModel.EmailAddressError.INVALID -> getString(R.string.login_error_email_invalid)
                else -> null
            }
        })
        viewModel.passwordMissingLiveData.observe(viewLifecycleOwner, Observer { missing ->
            passwordLayout.error = if (missing == true) getString(R.string.login_error_password_missing) else null
        })
        // Only an explicit false disables the button; a null value leaves it enabled.
        viewModel.loginButtonEnableLiveData.observe(viewLifecycleOwner, Observer { enabled ->
            loginButton.isEnabled = enabled != false
        })
        // The host shows the loading state, so without a host no progress appears.
        viewModel.progressBarVisibilityLiveData.observe(viewLifecycleOwner, Observer { show ->
            host?.showLoading(show == true)
        })
        // The result goes to the hosting activity; when the fragment is detached, activity is null
        // and no result is set.
        viewModel.setMultiFactorIntentLiveData.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { activity?.setResult(it) }
        })
        viewModel.accountSetupExceptionLiveData.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { showAccountSetupError(it) }
        })
        viewModel.startAuthCodeGrantFlowErrorLiveData.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { showError(getString(it.localizedErrorMessage())) }
        })
        // On success the wizard for the new account starts with the same tracking source and this
        // activity finishes, so pressing back does not return to the form.
        viewModel.isLoginSuccessfulLiveData.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { accountUuid ->
                val activity = requireActivity()
                startActivity(LoginWizardActivity.getIntent(activity, viewModel.source, accountUuid))
                activity.finish()
            }
        })
    }

    private fun login() {
        // Hides the previous error before a new attempt; the observers show an error again if this
        // attempt fails.
        errorTextView.visibility = View.GONE
        viewModel.login(emailEditText.text.toString().trim(), passwordEditText.text.toString())
    }

    private fun showAccountSetupError(exception: Exception) {
        // This error type does not lead to a message. Instead it hands over to a browser redirect,
        // using the trimmed email and the exception's brand.
        if (exception is AccountSetupException &&
            exception.errorType == AccountSetupException.ErrorType.TYPE_USE_AUTHORIZATION_CODE_GRANT
        ) {
            // This account signs in through the browser (two-step login).
            viewModel.startLoginRedirect(emailEditText.text.toString().trim(), exception.eueBrand, requireActivity())
            return
        }
        // Any exception that is not an AccountSetupException gives a null type and falls through
        // to the generic message, as does any type not listed here.
        val message = when ((exception as? AccountSetupException)?.errorType) {
            AccountSetupException.ErrorType.TYPE_WRONG_CREDENTIALS -> R.string.login_error_wrong_credentials
            AccountSetupException.ErrorType.TYPE_NETWORK_ERROR -> R.string.login_error_network
            AccountSetupException.ErrorType.TYPE_AUTOMATIC_SETUP_UNSUPPORTED -> R.string.login_error_setup_unsupported
            AccountSetupException.ErrorType.TYPE_USER_LOCKED -> R.string.login_error_user_locked
            AccountSetupException.ErrorType.TYPE_ACCOUNT_ALREADY_EXISTS -> R.string.login_error_account_exists
            AccountSetupException.ErrorType.TYPE_SSL_HANDSHAKE_ERROR -> R.string.login_error_ssl_handshake
            AccountSetupException.ErrorType.TYPE_SSL_DATE_ERROR -> R.string.login_error_ssl_date
            AccountSetupException.ErrorType.TYPE_ACCOUNT_MISSMATCH -> R.string.login_error_account_mismatch
            AccountSetupException.ErrorType.TYPE_IP_BLOCKED -> R.string.login_error_ip_blocked
            else -> R.string.alert_error_login_generic
        }
        showError(getString(message))
    }

    private fun showError(message: String) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
        // The snackbar shows only while the fragment has a view; the inline error text is set in
        // every case.
        view?.let { makeColoredSnackbar(it, message, Snackbar.LENGTH_LONG).show() }
    }

    /**
     * Fills in the given credentials (e.g. after a registration or a developer account pick) and,
     * when [doAutoContinue] is set, logs in with them at once.
     */
    fun doLogin(email: String, password: String, doAutoContinue: Boolean) {
        // The fields are lateinit, so this must not be called before onViewCreated. Setting the
        // texts also fires the text watchers added there.
        emailEditText.setText(email)
        passwordEditText.setText(password)
        if (doAutoContinue) {
            login()
        }
    }

    companion object {
        const val TAG = "LoginFragment"
        private const val ARG_EMAIL = "email"
        private const val ARG_REDIRECT_URI = "redirect_uri"
        /**
         * Because the check uses startsWith, the trailing dot keeps an id such as "de.webmail"
         * from matching.
         */
        private const val WEB_DE_APPLICATION_ID_PREFIX = "de.web."

        /**
         * Takes the email to prefill and the two-step login redirect (the intent's data) from [intent].
         */
        @JvmStatic
        fun newInstance(intent: Intent): LoginFragment = LoginFragment().apply {
            // A missing email extra stores a null string, which the prefill skips. A null intent
            // data adds no redirect entry.
            arguments = Bundle().apply {
                putString(ARG_EMAIL, intent.getStringExtra(ARG_EMAIL))
                intent.data?.let { putParcelable(ARG_REDIRECT_URI, it) }
            }
        }
    }
}
