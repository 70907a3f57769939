/*
 * Shows the entry points to an account's smart inbox settings and starts the matching settings
 * screen, passing on the account and any permissions this screen was handed. onCreate resolves the
 * account first and finishes at once if there is none, so the click handlers always have an
 * account. A settings screen opens only while online; otherwise a toast is shown. Smart ads and
 * package tracking also check the stored smart inbox permission, and when it is not VALID a dialog
 * offers the smart inbox screen instead. The dialog gets this activity as its callback, whose
 * methods dismiss the dialog, drop the forwarded permissions or close the screen.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections

import de.web.mobile.android.mail.R

import javax.inject.Inject

/**
 * Entry to the smart inbox settings of an account: the smart inbox itself, smart ads and package
 * tracking. The last two need the smart inbox; while it is off the user is offered to turn it on
 * first.
 */
class SmartInboxSettingsOverviewActivity : AppCompatActivity(), SmartInboxSettingsOverviewActivityCallback {

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    @Inject
    lateinit var smartInboxSettingsAccountFilter: SmartInboxSettingsAccountFilter

    @Inject
    lateinit var preferences: Preferences

    private var accountUuid: String? = null

    private var permissionData: ArrayList<PermissionData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of the lateinit fields; preferences and the account
        // filter are read a few lines later.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_smart_inbox_settings_overview)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_settings_toolbar)
        }

        // Without an account in the intent the account that best fits the smart inbox is used.
        accountUuid = intent.getStringExtra(EXTRA_ACCOUNT_UUID)
            ?.takeIf { preferences.getAccount(it) != null }
            ?: smartInboxSettingsAccountFilter.getBestMatchingAccountForSmartInboxSettings()?.uuid
        // May be null, and is passed on to the settings screens as it is.
        permissionData = intent.getParcelableArrayListExtra(EXTRA_PERMISSION_DATA)

        // Reached when the intent's account is missing or unknown and no account suits the smart
        // inbox; the screen then closes without tracking anything.
        if (accountUuid == null) {
            finish()
            return
        }

        findViewById<View>(R.id.overview_smart_inbox).setOnClickListener {
            // accountUuid and permissionData are read at click time, not when the listener is set,
            // so after resetPermissions the screens get null.
            open(SmartInboxSettingsActivity.getIntent(this, accountUuid, permissionData))
        }
        findViewById<View>(R.id.overview_smart_ads).setOnClickListener {
            openIfSmartInboxEnabled(SmartAdSettingsActivity.getIntent(this, accountUuid, permissionData))
        }
        findViewById<View>(R.id.overview_package_tracking).setOnClickListener {
            openIfSmartInboxEnabled(PackageTrackingSettingsActivity.getIntent(this, accountUuid, permissionData))
        }

        // Tracks the screen once per visit; a recreation such as a rotation brings a non-null
        // saved state and is not counted again.
        if (savedInstanceState == null) {
            trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_SETTINGS_SHOWN)
        }
    }

    private fun open(intent: Intent) {
        if (connectivityManagerWrapper.isConnectedToInternet()) {
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.smart_inbox_settings_error_network, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openIfSmartInboxEnabled(intent: Intent) {
        // Reads the smart inbox permission from the local database on each click, not from the
        // handed-over list; a missing row or any status other than VALID counts as off.
        val smartInboxEnabled = accountUuid?.let { DatabaseModule.getDatabaseComponent().accountDao.getPermissionForAccount(it, PermissionType.SI_SMART_INBOX.name) }
            ?.let { PermissionStatus.fromInt(it.status) == PermissionStatus.VALID } ?: false
        if (smartInboxEnabled) {
            open(intent)
        } else {
            // The dialog's intent leads to the smart inbox screen, not to the screen the user
            // tapped.
            SmartInboxSettingsDialogFragment.newInstance(
                R.string.smart_inbox_settings_dialog_message,
                SmartInboxSettingsActivity.getIntent(this, accountUuid, permissionData),
                this
            ).show(supportFragmentManager, DIALOG_TAG)
        }
    }

    /**
     * Allowing state loss lets the dialog be dismissed even after the activity's state was saved;
     * nothing happens when no dialog with the tag is shown.
     */
    override fun discardDialog() {
        (supportFragmentManager.findFragmentByTag(DIALOG_TAG) as? SmartInboxSettingsDialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Forgets the permissions handed over; the settings screens load them from the server.
     */
    override fun resetPermissions() {
        permissionData = null
    }

    override fun goBack() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply closes this screen instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_ACCOUNT_UUID = "ACCOUNT_UUID"
        private const val EXTRA_PERMISSION_DATA = "PERMISSION_DATA"
        private const val DIALOG_TAG = "smart_inbox_settings_dialog"

        /**
         * Either argument may be null; a null account makes onCreate pick the best matching
         * account.
         */
        @JvmStatic
        fun getIntent(context: Context, accountUuid: String?, permissionData: ArrayList<PermissionData>?): Intent =
            Intent(context, SmartInboxSettingsOverviewActivity::class.java)
                .putExtra(EXTRA_ACCOUNT_UUID, accountUuid)
                .putParcelableArrayListExtra(EXTRA_PERMISSION_DATA, permissionData)
    }
}
