/*
 * Screen that shows and toggles the interest-based ad permission for the account named in the
 * launching intent. The view model is built lazily from the intent extras. onCreate injects
 * dependencies, registers two LiveData observers and starts the first permission load. One
 * observer turns new permission data into a view state. The other turns network errors into a
 * reload, or into a toast or an indefinite snackbar plus a disabled view. Toggling the check
 * passes the choice to the view model and shows loading until new data arrives.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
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

/**
 * These extra keys are shared by getIntent and the lazy view model, so both sides must use the
 * same names.
 */
private const val ACCOUNT_UUID = "ACCOUNT_UUID"
private const val PERMISSION_DATA = "PERMISSION_DATA"

class SmartAdSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {

    private val rootViewGroup by lazy { findViewById<ViewGroup>(R.id.smartAdsScrollView) }

    private val viewModel by lazy {
        val permissionList = intent.getParcelableArrayListExtra<PermissionData>(PERMISSION_DATA)
        // A missing account extra makes the first viewModel access throw, which happens inside
        // onCreate through initViewModel.
        val account = intent.getStringExtra(ACCOUNT_UUID)
            ?: throw IllegalArgumentException("Account UUID should not be null")
        ViewModelProvider(this, SmartInboxSettingsViewModelFactory(account, permissionList))[SmartInboxSettingsViewModel::class.java]
    }

    private var errorSnackBar: Snackbar? = null

    private lateinit var smartAdSettingsView: SmartInboxSettingsView

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    @Inject
    lateinit var trackerHelper: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initViewModel, because the observers read
        // connectivityManagerWrapper and onCreate later calls trackerHelper.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_smart_ad_setting)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_smart_ad_title)
        }

        // Observers are registered before smartAdSettingsView is assigned. This works because
        // LiveData delivers to a lifecycle owner only once it is started.
        initViewModel()
        smartAdSettingsView = findViewById(R.id.smartInboxViewSmartAd)
        smartAdSettingsView.setMessage(viewModel.getPermissionResourceId(PermissionType.SI_INTEREST_BASED_ADS), viewModel.smartInboxSettingsHelper.brandString)
        smartAdSettingsView.setOnSettingsViewClicked(this)

        trackerHelper.callTracker(MailTrackerSections.SMART_AD_PERMISSION_SHOWN)
    }

    private fun initViewModel() {
        viewModel.newDataReceivedLiveData.observe(this, Observer {
            // Loading is shown only while a request runs and the device is online. Otherwise the
            // smartAds status in the emitted data decides the state.
            if (viewModel.isDoingNetworkRequest && connectivityManagerWrapper.isConnectedToInternet())
                smartAdSettingsView.applyState(State.Loading)
            else
                smartAdSettingsView.applyState(State.fromPermissionStatus(it.smartAds))
        })

        viewModel.networkErrorLiveData.observe(this, Observer {
            // If the network came back, the old error snackbar is dismissed and permissions are
            // fetched again.
            if (it.wasNetworkEnabled) {
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else {
                if (it.shouldBeInToast) {
                    Toast.makeText(this, it.stringRes, Toast.LENGTH_SHORT).show()
                } else {
                    errorSnackBar = ColoredSnackbar.make(rootViewGroup, it.stringRes, Snackbar.LENGTH_INDEFINITE)
                    errorSnackBar?.show()
                }

                // Any shown error leaves the toggle disabled until a later emission sets a new
                // state.
                smartAdSettingsView.applyState(State.Disabled)
            }
        })

        viewModel.loadSmartInboxPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onLinkClicked(view: View) {
        if (view.id == R.id.smartInboxViewSmartAd) {
            val url = getString(viewModel.smartInboxSettingsHelper.smartAdUrl, viewModel.accountCountryIso)
            // No screen opens when the formatted URL is empty.
            if (url.isNotEmpty()) {
                startActivity(Intent(this, SmartInboxPrivacyActivity::class.java)
                    .putExtra("PRIVACY_URL", url)
                    .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                )
            }
        }
    }

    override fun onCheckClicked(view: View, isChecked: Boolean) {
        if (view.id == R.id.smartInboxViewSmartAd) {
            viewModel.setSmartAdSetting(isChecked)
            // Loading is shown at once, and the data observer replaces it when the result arrives.
            smartAdSettingsView.applyState(State.Loading)
        }
    }

    companion object {
        /**
         * Both extras may be null, but a null account UUID makes the activity throw on creation.
         */
        fun getIntent(context: Context, accountUuid: String?, permissionData: ArrayList<PermissionData>?): Intent {
            return Intent(context, SmartAdSettingsActivity::class.java).apply {
                putExtra(ACCOUNT_UUID, accountUuid)
                putParcelableArrayListExtra(PERMISSION_DATA, permissionData)
            }
        }
    }
}
