/*
 * Runs a paged login wizard in which each page is a LoginWizardStep taken from the view model, and
 * the activate and skip buttons alone move between pages. Pressing activate checks the step's
 * required runtime permissions and requests any that are missing. It calls activateFeature only
 * once none are left denied. The view model answers through LiveData events, which either advance
 * the pager or show a snackbar error. A row of indicator views mirrors the pages and is hidden on
 * the last page, and leaving the last page opens the host activity for the account and finishes
 * this one.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.lib.moduleintegrator.module.model.PermissionRequest
import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.login.tracking.LoginTrackerSections
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.login.view.makeColoredSnackbar
import com.meltarix.portal.android.mail.tracking.Tracker
import javax.inject.Inject

class LoginWizardActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION"
        private const val EXTRA_SOURCE_ORDINAL = "source_ordinal"
        private const val EXTRA_ACCOUNT_UUID = "account_uuid"
        /**
         * One request code serves every permission request made here, and
         * onRequestPermissionsResult ignores results carrying any other code.
         */
        private const val REQUEST_CODE_STEP_PERMISSIONS = 231

        @JvmStatic
        fun getIntent(context: Context, source: Source, accountUuid: String): Intent {
            return Intent(context, LoginWizardActivity::class.java).apply {
                putExtra(EXTRA_SOURCE_ORDINAL, source.ordinal)
                putExtra(EXTRA_ACCOUNT_UUID, accountUuid)
            }
        }
    }

    private lateinit var source: Source
    private lateinit var accountUuid: String

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var loginWizardViewModelFactory: LoginWizardViewModelFactory

    private lateinit var viewModel: LoginWizardViewModel
    private lateinit var adapter: LoginWizardFragmentStateAdapter
    private lateinit var viewPager2: ViewPager2
    private lateinit var indicatorLinearLayout: LinearLayout
    private lateinit var activateButton: Button
    private lateinit var skipButton: TextView
    private lateinit var progressView: View

    // Marker callback: when passed, the snackbar gets no action button
    private val defaultSnackBarErrorAction: (View) -> Unit = {}

    /**
     * Refreshes the button texts for each newly selected step. The last page is tracked as an
     * added account and hides the indicators, while other pages are tracked with their position
     * and mark their own indicator.
     */
    private val setActiveIndicatorCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val currentStep = currentWizardStep
            updateWizardButtons(currentStep)
            // isLastStep reads viewPager2.currentItem, which already equals position inside this
            // callback.
            if (isLastStep()) {
                viewModel.trackAddAccountSuccessEvent(LoginTrackerSections.PI_MODULE_ACCOUNT_ADDED)
                hideIndicator()
            } else {
                viewModel.trackWizardPageEvent(LoginTrackerSections.PI_MODULE_IS_SHOWN, position)
                setActiveIndicator(position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_wizard)
        // Injection must happen before the factory is used to build the view model a few lines
        // below.
        LoginModule.getLoginInjectionComponent().inject(this)

        // A missing extra falls back to ordinal 0, the first Source constant, and an out-of-range
        // ordinal throws from the array lookup.
        source = Source.values()[intent.getIntExtra(EXTRA_SOURCE_ORDINAL, 0)]
        // Without an account id the activity cannot be created at all.
        accountUuid = intent.getStringExtra(EXTRA_ACCOUNT_UUID) ?: throw RuntimeException("AccountUuid can't be null")

        // init runs on every onCreate, including when ViewModelProvider returns the retained
        // instance after a configuration change.
        viewModel = ViewModelProvider(this, loginWizardViewModelFactory)
            .get(LoginWizardViewModel::class.java)
            .also { it.init(source, accountUuid) }

        val loginWizardSteps = viewModel.loginWizardSteps
        adapter = LoginWizardFragmentStateAdapter(this, loginWizardSteps)
        viewPager2 = findViewById<ViewPager2>(R.id.loginWizardViewPager2).apply {
            registerOnPageChangeCallback(setActiveIndicatorCallback)
            adapter = this@LoginWizardActivity.adapter
            // Swiping is off, so pages change only through currentItem++ in the skip handler and
            // in the activation observer.
            isUserInputEnabled = false
        }

        activateButton = findViewById(R.id.loginWizardActiveButton)
        skipButton = findViewById(R.id.loginWizardSkipButton)
        setButtonClickListeners()

        progressView = findViewById(R.id.wizardProgressView)

        indicatorLinearLayout = findViewById(R.id.loginWizardIndicatorLinearLayout)
        // Adds one indicator per adapter item, so four steps give indicators at positions 0 to 3.
        viewPager2.adapter?.itemCount?.let { count ->
            (0 until count).forEach { itemPosition ->
                indicatorLinearLayout.addView(createIndicatorView(itemPosition))
            }
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // Each observer acts only when contentIfNotHandled returns a non-null value.
        viewModel.progressLiveData.observe(this, Observer { isProgressNeeded ->
            isProgressNeeded?.contentIfNotHandled?.let { this.toggleProgress(it) }
        })
        viewModel.errorMessageLiveData.observe(this, Observer {
            it?.contentIfNotHandled?.let { message -> this.showErrorMessage(message) }
        })
        // An activation result always hides the progress view. Success leaves for the host on the
        // last step or advances one page otherwise, and failure shows the generic error.
        viewModel.activatedLiveData.observe(this, Observer {
            it?.contentIfNotHandled?.let { isActivated ->
                toggleProgress(false)
                if (isActivated) {
                    if (isLastStep()) {
                        goToHostActivity()
                    } else {
                        viewPager2.currentItem++
                    }
                } else {
                    showErrorMessage(getString(R.string.login_wizard_error_login_generic))
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_STEP_PERMISSIONS) {
            val deniedList = mutableListOf<String>()
            val grantedList = mutableListOf<String>()
            // grantResults is parallel to permissions. Only the part after the last dot is
            // tracked, so "android.permission.CAMERA" becomes "CAMERA".
            permissions.forEachIndexed { index, permission ->
                val permissionShortName = permission.split(".").last()
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permissionShortName)
                } else {
                    deniedList.add(permissionShortName)
                }
            }
            // Granted and denied names are each sent as one comma-joined tracking event.
            if (grantedList.isNotEmpty()) {
                viewModel.trackWizardPageEvent(LoginTrackerSections.PERMISSION_GRANTED, viewPager2.currentItem, grantedList.joinToString(","))
            }

            if (deniedList.isNotEmpty()) {
                viewModel.trackWizardPageEvent(LoginTrackerSections.PERMISSION_DENIED, viewPager2.currentItem, deniedList.joinToString(","))
            }

            // Activation proceeds only when every required permission of the step is granted.
            val remainingDenied = deniedPermissionRequests
            if (remainingDenied.isEmpty()) {
                viewModel.trackWizardPageEvent(LoginTrackerSections.EVENT_MODULE_ENABLE, viewPager2.currentItem)
                viewModel.activateFeature(currentWizardStep)
            } else {
                // An empty permissions array comes from an interrupted request, and in that case
                // no follow-up messages are shown.
                if (permissions.isNotEmpty()) {
                    requestDeniedPermissions(remainingDenied)
                }
            }
        }
    }

    private fun requestWizardStepPermissions(permissions: List<String>) {
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_CODE_STEP_PERMISSIONS)
    }

    /**
     * Indexes the view model's steps by pager position; the adapter is built from the same list,
     * so positions line up.
     */
    private val currentWizardStep: LoginWizardStep
        get() = viewModel.loginWizardSteps[viewPager2.currentItem]

    /**
     * For each still-denied request, shows its rationale with an OK action that re-requests just
     * that one permission when the system advises a rationale. Otherwise it shows the denied
     * message with no action.
     */
    private fun requestDeniedPermissions(permissions: List<PermissionRequest>) {
        permissions.forEach { request ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, request.permission)) {
                showErrorMessage(request.rationale) {
                    requestWizardStepPermissions(listOf(request.permission))
                }
            } else {
                showErrorMessage(request.deniedMessage)
            }
        }
    }

    /**
     * The default is compared by reference with the marker lambda, so any other callback adds an
     * OK action button.
     */
    private fun showErrorMessage(message: String, actionButtonCallback: (View) -> Unit = defaultSnackBarErrorAction) {
        makeColoredSnackbar(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).apply {
            if (actionButtonCallback != defaultSnackBarErrorAction) {
                setAction(android.R.string.ok, actionButtonCallback)
            }
        }.show()
    }

    private fun setActiveIndicator(indicatorIndex: Int) {
        // Making every child visible undoes hideIndicator when moving back off the last page, and
        // only the matching index is activated.
        indicatorLinearLayout.children.forEachIndexed { index, child ->
            child.visibility = View.VISIBLE
            child.isActivated = index == indicatorIndex
        }
    }

    private fun hideIndicator() {
        indicatorLinearLayout.children.forEach { child ->
            child.visibility = View.GONE
        }
    }

    private fun toggleProgress(showProgress: Boolean) {
        progressView.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    private fun updateWizardButtons(wizardStep: LoginWizardStep) {
        // A blank skip text hides the skip button, which is how a step opts out of skipping.
        val showSkipButton: Boolean = wizardStep.skipButtonText.isNotBlank()
        skipButton.visibility = if (showSkipButton) View.VISIBLE else View.GONE
        activateButton.text = wizardStep.activateButtonText
        skipButton.text = wizardStep.skipButtonText
    }

    private fun setButtonClickListeners() {
        activateButton.setOnClickListener {
            checkWizardStepPermissions()
        }

        skipButton.setOnClickListener {
            // The step is told about the skip before any navigation or tracking happens.
            currentWizardStep.onSkipButtonClicked()
            if (isLastStep()) {
                goToHostActivity()
            } else {
                viewModel.trackWizardPageEvent(LoginTrackerSections.CLICK_MODULE_SKIP, viewPager2.currentItem)
                viewPager2.currentItem++
            }
        }
    }

    /**
     * When permissions are missing, activation does not happen here; it continues in
     * onRequestPermissionsResult once the user answers.
     */
    private fun checkWizardStepPermissions() {
        val deniedPermissions = deniedPermissionRequests
        if (deniedPermissions.isNotEmpty()) {
            requestWizardStepPermissions(deniedPermissions.map { it.permission })
        } else {
            viewModel.trackWizardPageEvent(LoginTrackerSections.EVENT_MODULE_ENABLE, viewPager2.currentItem)
            viewModel.activateFeature(currentWizardStep)
        }
    }

    /**
     * Rebuilt on every read from checkSelfPermission, and empty when the current step requires no
     * permissions.
     */
    private val deniedPermissionRequests: List<PermissionRequest>
        get() = mutableListOf<PermissionRequest>().also { permissions ->
            currentWizardStep.requiredPermissions.forEach { permissionRequest ->
                if (ContextCompat.checkSelfPermission(
                        this,
                        permissionRequest.permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(permissionRequest)
                }
            }
        }

    /**
     * The first indicator gets no left margin and the last gets no right margin. With three pages,
     * position 0 has right only, 1 has both, and 2 has left only; a single page gets neither.
     */
    private fun createIndicatorView(viewPosition: Int): View {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.view_indicator, indicatorLinearLayout, false)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val margin =
            view.resources.getDimension(R.dimen.login_wizard_page_indicator_margin).toInt()
        if (viewPosition != 0) {
            layoutParams.leftMargin = margin
        }
        if (viewPosition + 1 != viewPager2.adapter?.itemCount) {
            layoutParams.rightMargin = margin
        }
        view.layoutParams = layoutParams
        return view
    }

    private fun goToHostActivity() {
        // Progress stays visible while the host starts, and finish removes the wizard from the
        // back stack.
        toggleProgress(true)
        val hostActivityIntent: Intent = viewModel.loginModuleAdapter.getHostActivityIntent(accountUuid)
        startActivity(hostActivityIntent)
        finish()
    }

    private fun isLastStep(): Boolean {
        // With three steps, currentItem 2 gives 2 + 1 == 3, so it is the last step.
        return viewPager2.currentItem + 1 == adapter.itemCount
    }
}
