/*
 * Shows and toggles the package tracking permission for one account. The launching intent, built
 * by getIntent, carries the account UUID and optional permission data; these feed a view model
 * that loads permissions and reports results and network errors through LiveData. Observers map
 * each result to a view state: Loading, the stored permission state, or Disabled after an error. A
 * check change sends the new value to the view model and shows Loading until data returns, and the
 * link opens a privacy page. Injection must run in onCreate before any injected field is read.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.util.ColoredSnackbar

import de.web.mobile.android.mail.R

import javax.inject.Inject

class PackageTrackingSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    /**
     * Lazy so the lookup runs only after setContentView has inflated the layout.
     */
    private val rootViewGroup: ViewGroup by lazy {
        findViewById(R.id.packageTrackingScrollView)
    }

    /**
     * First accessed in initViewModel; ViewModelProvider returns the same instance across
     * configuration changes. A missing UUID throws, while missing permission data is passed on as
     * null.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {
        val permissionData = intent.getParcelableArrayListExtra<PermissionData>("PERMISSION_DATA")
        val accountUuid = intent.getStringExtra("ACCOUNT_UUID") ?: throw IllegalArgumentException("Account UUID should not be null")

        return@lazy ViewModelProvider(this, SmartInboxSettingsViewModelFactory(accountUuid, permissionData))
            .get(SmartInboxSettingsViewModel::class.java)
    }

    private lateinit var packageTrackingSettingsView: SmartInboxSettingsView
    private var errorSnackBar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_smart_inbox_package_tracking_settings)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_settings_tracking_toolbar)
        }

        // Observers registered here only receive values once the activity is started, which is
        // after packageTrackingSettingsView is assigned below.
        initViewModel()
        packageTrackingSettingsView = findViewById(R.id.packageTrackingSmartInboxSettingsView)
        packageTrackingSettingsView.setSubtitle(
            R.string.smart_inbox_settings_package_tracking_subtitle,
            viewModel.smartInboxSettingsHelper.brandString
        )
        packageTrackingSettingsView.setMessage(
            viewModel.getPermissionResourceId(PermissionType.SI_TRACK_AND_TRACE),
            viewModel.smartInboxSettingsHelper.brandString
        )
        packageTrackingSettingsView.setOnSettingsViewClicked(this)

        trackerHelper.callTracker(MailTrackerSections.PACKAGE_TRACKING_SETTING_SHOWN)
    }

    private fun initViewModel() {
        viewModel.newDataReceivedLiveData.observe(
            this,
            Observer { settingsData ->
                if (viewModel.isDoingNetworkRequest && connectivityManagerWrapper.isConnectedToInternet()) {
                    packageTrackingSettingsView.applyState(State.Loading)
                } else {
                    packageTrackingSettingsView.applyState(State.fromPermissionStatus(settingsData.packageTracking))
                }
            }
        )

        viewModel.networkErrorLiveData.observe(
            this,
            Observer { permissionError ->
                if (permissionError.wasNetworkEnabled) {
                    // since the network came and got enabled, we can fetch again
                    errorSnackBar?.dismiss()
                    viewModel.loadSmartInboxPermissions()
                } else {
                    // Errors flagged for a toast appear briefly; all others stay as an indefinite
                    // snackbar until a later reconnection dismisses it.
                    if (permissionError.shouldBeInToast) {
                        Toast.makeText(this, permissionError.stringRes, Toast.LENGTH_SHORT).show()
                    } else {
                        // The reference is kept so the reconnection branch above can dismiss it.
                        errorSnackBar = ColoredSnackbar.make(
                            rootViewGroup,
                            permissionError.stringRes,
                            Snackbar.LENGTH_INDEFINITE
                        )
                        errorSnackBar?.show()
                    }

                    // The switch is disabled after any error that is not followed by a
                    // reconnection.
                    packageTrackingSettingsView.applyState(State.Disabled)
                }
            }
        )

        // Starts the first load once both observers are in place.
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
        if (view.id == R.id.packageTrackingSmartInboxSettingsView) {
            // The privacy URL resource is formatted with the account's country code; if the result
            // is empty, nothing opens.
            val privacyUrl = getString(viewModel.smartInboxSettingsHelper.privacyUrl, viewModel.accountCountryIso)
            if (!TextUtils.isEmpty(privacyUrl)) {
                val smartInboxPrivacyActivityIntent = Intent(this, SmartInboxPrivacyActivity::class.java)
                    .putExtra("PRIVACY_URL", privacyUrl)
                    .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                startActivity(smartInboxPrivacyActivityIntent)
            }
        }
    }

    override fun onCheckClicked(view: View, isChecked: Boolean) {
        if (view.id == R.id.packageTrackingSmartInboxSettingsView) {
            viewModel.setPackageTrackingSetting(isChecked)
            // The view stays in Loading until the view model posts new data or an error.
            packageTrackingSettingsView.applyState(State.Loading)
        }
    }

    companion object {
        /**
         * The extra keys must match those read when the view model is created; a null accountUuid
         * is accepted here but makes the activity throw on start.
         */
        fun getIntent(context: Context, accountUuid: String?, permissionData: ArrayList<PermissionData>?): Intent {
            val packageTrackingSetting = Intent(context, PackageTrackingSettingsActivity::class.java)
            packageTrackingSetting.putExtra("ACCOUNT_UUID", accountUuid)
            packageTrackingSetting.putParcelableArrayListExtra("PERMISSION_DATA", permissionData)

            return packageTrackingSetting
        }
    }
}
