/*
 * Shows the settings overview and hands most user actions to SettingsViewModel, which answers
 * through LiveData values this activity observes. The observers switch the ad-free and update rows
 * on or off, relabel the subscription row, and show progress and snackbars. They also open other
 * screens: the purchase page, subscription management, feedback and the mail composer.
 * SettingsAccountAdapter calls back here to open or remove an account. A successful purchase ends
 * this screen with RESULT_OK and the purchase data.
 */
package com.meltarix.portal.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.BaseActivity
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity
import com.meltarix.portal.ui.preferences.AboutActivity
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModel
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory
import com.meltarix.portal.util.viewmodel.EventObserver

import de.web.mobile.android.mail.R

import javax.inject.Inject

/**
 * Settings overview: the accounts (open their settings or remove them), the general settings, the
 * ad-free subscription, feedback, about and a pending app update. A purchase made from here is
 * handed back to the caller as this screen's result.
 */
class SettingsActivity : BaseActivity(), SettingsAccountAdapter.Listener {

    @Inject
    lateinit var viewModelFactory: SettingsViewModelFactory

    @Inject
    lateinit var settingsTrackerHelper: SettingsTrackerHelper

    private lateinit var viewModel: SettingsViewModel

    /**
     * Created with this activity as its listener before onCreate runs; onCreate attaches it to the
     * list, and the accounts observer fills it.
     */
    private val accountAdapter = SettingsAccountAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because the view model factory and the tracker helper are used below.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_settings)
        setupToolbar()

        findViewById<RecyclerView>(R.id.settings_account_list).apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            adapter = accountAdapter
        }

        // Scoped to this activity, so the same view model survives recreation such as rotation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)

        findViewById<View>(R.id.settings_general).setOnClickListener { Interactions.startGlobalSettings(this) }
        findViewById<View>(R.id.settings_feedback).setOnClickListener { viewModel.onFeedbackClicked() }
        findViewById<View>(R.id.settings_about).setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        findViewById<View>(R.id.settings_adfree).setOnClickListener { viewModel.onAdFreeSubscriptionClicked() }
        findViewById<View>(R.id.settings_update).setOnClickListener { viewModel.startFlexibleUpdateIfAvailable(this) }

        observeViewModel()

        // Only on first creation, so rotation does not track the overview twice.
        if (savedInstanceState == null) {
            settingsTrackerHelper.trackSettingsOverview()
        }
    }

    private fun observeViewModel() {
        viewModel.accounts.observe(this, Observer { accountAdapter.setAccounts(it) })
        // The entry point view is tracked every time true arrives, and LiveData also redelivers
        // the current value to the observer added after recreation.
        viewModel.adFreeSubscriptionVisibility.observe(this, Observer { visible ->
            findViewById<View>(R.id.settings_adfree).visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                settingsTrackerHelper.trackIAPEntryPointView()
            }
        })
        // settings_adfree is the same row whose visibility is set above; its label switches
        // between managing an active subscription and buying one.
        viewModel.hasActiveSubscription.observe(this, Observer { active ->
            findViewById<TextView>(R.id.settings_adfree).setText(
                if (active) R.string.settings_adfree_manage else R.string.settings_adfree_buy
            )
        })
        // Only the first component, whether an update is available, is used.
        viewModel.inAppUpdateAvailability.observe(this, Observer { (isAvailable, _) ->
            findViewById<View>(R.id.settings_update).visibility = if (isAvailable) View.VISIBLE else View.GONE
        })
        viewModel.networkConnectionError.observe(this, EventObserver {
            showMessage(R.string.settings_no_connection)
        })
        viewModel.accountDeletionProgress.observe(this, EventObserver { inProgress ->
            findViewById<View>(R.id.settings_progress).visibility = if (inProgress) View.VISIBLE else View.GONE
        })
        // The request code lets onActivityResult pick out the purchase page's answer.
        viewModel.openIAPPurchase.observe(this, EventObserver {
            startActivityForResult(
                IAPPurchaseActivity.getIntent(this, SettingsTrackerHelper.TRACKING_CAMPAIGN_SETTINGS, viewModel.getIapLandingPageVariant()),
                REQUEST_CODE_IAP
            )
        })
        viewModel.openGooglePlayCancelSubscription.observe(this, EventObserver { sku -> openManageSubscription(sku) })
        viewModel.openFeedback.observe(this, EventObserver { accountUuid -> Interactions.startFeedback(this, accountUuid) })
        viewModel.openMailCompose.observe(this, EventObserver { text -> openFeedbackMail(text) })
    }

    private fun openManageSubscription(sku: String?) {
        settingsTrackerHelper.trackIAPPlayStoreManageSubscription()
        // With a sku the link gets package=<this package> and sku=<sku> appended; without one it
        // gets only the package parameter. If no app can open the link, a snackbar says so.
        val uri = Uri.parse(getString(R.string.settings_manage_subscription_url)).buildUpon()
            .appendQueryParameter("package", packageName)
            .apply { if (sku != null) appendQueryParameter("sku", sku) }
            .build()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.settings_no_app_for_link)
        }
    }

    /**
     * The feedback text goes to this app's own compose screen.
     */
    private fun openFeedbackMail(text: String) {
        // EXTRA_EMAIL takes an array of addresses, here holding just the feedback address. If this
        // package has no activity for ACTION_SEND, the snackbar is shown instead.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .setPackage(packageName)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.settings_feedback_address)))
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback_subject))
            .putExtra(Intent.EXTRA_TEXT, text)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.settings_no_app_for_link)
        }
    }

    private fun showMessage(messageRes: Int) {
        // The account list serves only as the anchor from which the snackbar finds its parent
        // view.
        com.google.android.material.snackbar.Snackbar.make(findViewById(R.id.settings_account_list), messageRes,
            com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from screens opened here, unlike the overview
        // tracking in onCreate.
        viewModel.trackPixels(MailTrackerSections.SETTINGS)
    }

    override fun onAccountClicked(accountUuid: String) {
        Interactions.startAccountSettings(this, accountUuid)
    }

    override fun onAccountRemoveClicked(accountId: Long, accountUuid: String, accountName: String) {
        // The account is deleted only after the user confirms, and cancel just dismisses the
        // dialog; accountName fills the message.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.settings_remove_account_title)
            .setMessage(getString(R.string.settings_remove_account_message, accountName))
            .setPositiveButton(R.string.settings_remove_account_confirm) { _, _ -> viewModel.deleteAccount(accountUuid) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * A purchase from the landing page is passed on to the caller, which shows the success screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying RESULT_SUCCESS true is passed on; a cancelled or failed purchase
        // keeps this screen open.
        if (requestCode == REQUEST_CODE_IAP && data != null && data.getBooleanExtra(IAPPurchaseActivity.RESULT_SUCCESS, false)) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getScreenName(): String = "settings"

    companion object {
        private const val REQUEST_CODE_IAP = 200
    }
}
