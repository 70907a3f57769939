/*
 * Shows two toggle rows for one account's smart inbox permissions, one for the smart inbox feature
 * and one for quality optimization, and keeps them in step with a view model. The account UUID and
 * optional permission data come in as intent extras built by getIntent and are handed to the view
 * model factory on first access. onCreate injects dependencies, then initViewModel registers the
 * observers and starts the first load. Toggling a row sends the new value to the view model and
 * shows loading until data or an error comes back. Tapping a row's link opens a privacy page whose
 * address depends on the account's country.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.util.ColoredSnackbar

import de.web.mobile.android.mail.R

import javax.inject.Inject

private const val ACCOUNT_UUID = "ACCOUNT_UUID"
private const val PERMISSION_DATA = "PERMISSION_DATA"

class SmartInboxSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {

    /**
     * Looked up only when an error snackbar needs an anchor, by which time the layout is set.
     */
    private val rootViewGroup: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.smartInboxScrollView)
    }

    /**
     * Built on first access, which is initViewModel in onCreate. ViewModelProvider hands back the
     * existing instance after a configuration change, so the extras only matter the first time.
     * requireNotNull throws IllegalArgumentException if the activity was started without a UUID,
     * while permissionData may be null.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {

        val permissionData = intent.getParcelableArrayListExtra<PermissionData>(PERMISSION_DATA)

        val accountUUID = requireNotNull(
            intent.getStringExtra(ACCOUNT_UUID),
            lazyMessage = { "Account UUID should not be null" }
        )

        ViewModelProvider(
            this,
            SmartInboxSettingsViewModelFactory(accountUUID, permissionData)
        ).get(SmartInboxSettingsViewModel::class.java)
    }

    private lateinit var smartInboxSmartInboxSettingsView: SmartInboxSettingsView
    private lateinit var qualitySmartInboxSettingsView: SmartInboxSettingsView
    /**
     * Kept so that a later network-restored event can dismiss the indefinite snackbar.
     */
    private var errorSnackBar: Snackbar? = null

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViewModel, because its observers read connectivityManagerWrapper;
        // trackerHelper is also needed at the end of onCreate.
        ComponentProvider.getApplicationComponent().inject(this)

        setContentView(R.layout.activity_smart_inbox_settings)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_settings_toolbar)
        }

        // The rows are assigned only after this call, which works because LiveData delivers to a
        // lifecycle owner only once it is started, after onCreate returns.
        initViewModel()

        smartInboxSmartInboxSettingsView = findViewById(R.id.smartInboxSettingsView)
        smartInboxSmartInboxSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_SMART_INBOX),
            viewModel.smartInboxSettingsHelper.brandString
        )
        smartInboxSmartInboxSettingsView.setOnSettingsViewClicked(this)

        qualitySmartInboxSettingsView = findViewById(R.id.qualitySmartInboxSettingsView)
        qualitySmartInboxSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_MANUAL),
            viewModel.smartInboxSettingsHelper.brandString
        )
        qualitySmartInboxSettingsView.setOnSettingsViewClicked(this)

        trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_SETTINGS_SHOWN)
    }

    private fun initViewModel() {
        // While a request is in flight and the device is online, both rows show loading instead of
        // possibly outdated values. When offline, the received statuses are shown.
        viewModel.newDataReceivedLiveData.observe(this, { settingsData ->
            if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet()) {
                smartInboxSmartInboxSettingsView.applyState(State.Loading)
                qualitySmartInboxSettingsView.applyState(State.Loading)
            } else {
                smartInboxSmartInboxSettingsView.applyState(State.fromPermissionStatus(settingsData.smartInbox))
                qualitySmartInboxSettingsView.applyState(State.fromPermissionStatus(settingsData.optimizeQuality))
            }
        })
        viewModel.networkErrorLiveData.observe(this, { errorEvent ->
            if (errorEvent.wasNetworkEnabled) {
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else {
                if (errorEvent.shouldBeInToast) {
                    Toast.makeText(this, errorEvent.stringRes, Toast.LENGTH_SHORT).show()
                } else {
                    errorSnackBar = ColoredSnackbar.make(rootViewGroup, errorEvent.stringRes, Snackbar.LENGTH_INDEFINITE)
                    errorSnackBar?.show()
                }
                smartInboxSmartInboxSettingsView.applyState(State.Disabled)
                qualitySmartInboxSettingsView.applyState(State.Disabled)
            }
        })

        // Runs after both observers are registered, so neither the result nor an error is missed.
        viewModel.loadSmartInboxPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onLinkClicked(view: View) {
        when (view.id) {
            R.id.smartInboxSettingsView -> {
                // The helper's URL resource is a format string that is filled with the account's
                // country ISO code. An empty result skips opening the privacy screen.
                val baseUrl = getString(viewModel.smartInboxSettingsHelper.smartInboxUrl, viewModel.getAccountCountryIso())
                if (!TextUtils.isEmpty(baseUrl)) {
                    startActivity(
                        Intent(this, SmartInboxPrivacyActivity::class.java)
                            .putExtra("PRIVACY_URL", baseUrl)
                            .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                    )
                }
            }
            R.id.qualitySmartInboxSettingsView -> {
                val baseUrl = getString(viewModel.smartInboxSettingsHelper.qualityUrl, viewModel.getAccountCountryIso())
                if (!TextUtils.isEmpty(baseUrl)) {
                    startActivity(
                        Intent(this, SmartInboxPrivacyActivity::class.java)
                            .putExtra("PRIVACY_URL", baseUrl)
                            .putExtra(
                                "PRIVACY_TITLE",
                                getString(R.string.smart_inbox_settings_datenschutzhinweis)
                            )
                    )
                }
            }
        }
    }

    /**
     * A row leaves the loading state only when one of the observers in initViewModel applies a new
     * state.
     */
    override fun onCheckClicked(view: View, isChecked: Boolean) {
        when (view.id) {
            R.id.smartInboxSettingsView -> {
                viewModel.setSmartInboxSetting(isChecked)
                smartInboxSmartInboxSettingsView.applyState(State.Loading)
            }
            R.id.qualitySmartInboxSettingsView -> {
                viewModel.setOptimizeQualitySetting(isChecked)
                qualitySmartInboxSettingsView.applyState(State.Loading)
            }
        }
    }

    companion object {
        /**
         * Both extras may be null. A null UUID makes the viewModel initializer throw once the
         * activity is created.
         */
        fun getIntent(context: Context, accountUuid: String?, permissionData: ArrayList<PermissionData>?): Intent {
            return Intent(context, SmartInboxSettingsActivity::class.java).apply {
                putExtra(ACCOUNT_UUID, accountUuid)
                putParcelableArrayListExtra(PERMISSION_DATA, permissionData)
            }
        }
    }
}
