/*
 * Shows and edits one resource's share, with ShareDetailViewModel holding the share's state and
 * this activity mirroring it in widgets. onCreate injects dependencies, reads the resource from
 * the intent, binds the views, subscribes to the view model's live data and only then calls
 * initialize. Live data drive the widgets, dialogs and finishing. The user's edits stay in the
 * widgets until the user leaves, when onBackPressed, the save dialog or the resolver callbacks
 * collect them through currentPermissions. shownWritable holds the writable flag last pushed by
 * the view model and is the baseline that tells whether the switch was changed.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import java.util.Calendar
import javax.inject.Inject

/**
 * The share of one resource: its link (created when the resource was not shared yet), whether
 * others may write to it (which needs a password), its expiry date and its notifications. Changes
 * of permission, password and notifications are saved when the user leaves; the share can be
 * stopped.
 */
class ShareDetailActivity : AccountStateAwareActivity(), SaveOnFinishErrorDialogFragment.Listener,
    InvalidPermissionPasswordResolverListener {

    /** The progress shown while the share is loaded or saved. */
    enum class IndicatorState {
        /**
         * Only LOADING shows the progress bar; DONE and ERROR both hide it.
         */
        LOADING, DONE, ERROR
    }

    @Inject
    lateinit var viewModelFactory: ShareDetailViewModelFactory
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var shareExpirityDecider: ShareExpirityDecider
    @Inject
    lateinit var shareLabelsProvider: ShareLabelsProvider

    private lateinit var viewModel: ShareDetailViewModel
    private lateinit var resource: Resource

    private lateinit var nameView: TextView
    private lateinit var linkView: TextView
    private lateinit var expirationView: TextView
    private lateinit var writableSwitch: SwitchCompat
    private lateinit var notificationsSwitch: SwitchCompat
    private lateinit var pinView: EditText
    private lateinit var progress: ProgressBar
    private var hasMultiOptions = false
    private var shownWritable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, which has to happen before ViewModelProvider needs
        // viewModelFactory.
        ComponentProvider.getApplicationComponent().inject(this)
        val shareItem: Resource? = intent.getParcelableExtra(EXTRA_RESOURCE)
        // A missing or null resource extra, which createIntent allows, finishes the activity
        // before any layout is set, so resource and viewModel stay unset.
        if (shareItem == null) {
            finish()
            return
        }
        resource = shareItem
        // Only a container gets the writable option, and the same flag goes into every
        // SharePermissions built by currentPermissions.
        hasMultiOptions = shareItem.isContainer
        setContentView(R.layout.cloud_activity_share_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.cloud_sharing_detail_title)
        bindViews()

        // The view model is scoped to this activity, so it outlives a rotation while the views are
        // rebuilt.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ShareDetailViewModel::class.java)
        observeViewModel()
        viewModel.initialize(shareItem)
    }

    private fun bindViews() {
        nameView = findViewById(R.id.share_detail_name)
        linkView = findViewById(R.id.share_detail_link)
        expirationView = findViewById(R.id.share_detail_expiration)
        writableSwitch = findViewById(R.id.share_detail_writable)
        notificationsSwitch = findViewById(R.id.share_detail_notifications)
        pinView = findViewById(R.id.share_detail_pin)
        progress = findViewById(R.id.share_detail_progress)
        nameView.text = resource.name
        // Only folders can be written to by others.
        writableSwitch.visibility = if (hasMultiOptions) View.VISIBLE else View.GONE
        // The pin field follows the switch, because a writable share needs a pin (PIN_REQUIRED).
        // Turning the switch off only hides the field and keeps its text.
        writableSwitch.setOnCheckedChangeListener { _, isChecked ->
            pinView.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        findViewById<Button>(R.id.share_detail_copy_link).setOnClickListener { copyLink() }
        findViewById<Button>(R.id.share_detail_stop_sharing).setOnClickListener { askStopSharing() }
        // Tapping the expiry text opens the date picker, which does nothing until the share detail
        // is loaded.
        expirationView.setOnClickListener { pickExpirationDate() }
    }

    private fun observeViewModel() {
        viewModel.shareUriLiveData.observe(this, Observer { linkView.text = it })
        viewModel.expirationDateLiveData.observe(this, Observer {
            expirationView.text = shareLabelsProvider.getShareExpirationFullText(it)
        })
        // Each permissions emission resets the widgets to the saved state and makes it the new
        // baseline that onBackPressed compares against.
        viewModel.showPermissionLiveData.observe(this, Observer { permissions ->
            shownWritable = permissions.isWritable
            // Setting isChecked also runs the switch listener, which sets the pin field's
            // visibility; the next line sets it explicitly as well.
            writableSwitch.isChecked = permissions.isWritable
            pinView.visibility = if (permissions.isWritable) View.VISIBLE else View.GONE
            // setText is skipped when the text is already the same, so a repeated emission does
            // not reset the cursor of a pin being typed.
            if (pinView.text.toString() != permissions.pin) pinView.setText(permissions.pin)
            notificationsSwitch.isChecked = permissions.notificationsEnabled
        })
        // When notifications are off for the whole app, the switch stays visible but cannot be
        // changed.
        viewModel.notificationGloballyEnabledLiveData.observe(this, Observer { enabled ->
            notificationsSwitch.isEnabled = enabled
        })
        viewModel.stateIndicatorLiveData.observe(this, Observer { state ->
            progress.visibility = if (state == IndicatorState.LOADING) View.VISIBLE else View.GONE
        })
        viewModel.generalErrorLiveData.observe(this, Observer {
            Toast.makeText(this, R.string.cloud_sharing_error_general, Toast.LENGTH_LONG).show()
        })
        // A failed share creation leaves no link to show, so the screen closes after the message.
        viewModel.createShareErrorLiveData.observe(this, Observer {
            Toast.makeText(this, R.string.cloud_sharing_error_create, Toast.LENGTH_LONG).show()
            finish()
        })
        // Null and VALID_PIN show nothing. Any other outcome opens the resolver dialog, and the
        // activity answers its choice through the InvalidPermissionPasswordResolverListener
        // methods below.
        viewModel.permissionPinValidityLiveData.observe(this, Observer { validity ->
            if (validity != null && validity != SharePermissionPinValidity.VALID_PIN) {
                InvalidPermissionPasswordResolverDialogFragment.newInstance(validity)
                    .show(supportFragmentManager, InvalidPermissionPasswordResolverDialogFragment.TAG)
            }
        })
        // Only true opens the save dialog; false and null are ignored.
        viewModel.confirmationDialogLiveData.observe(this, Observer { show ->
            if (show == true) askSaveChanges()
        })
        // Only a confirmed stop request ends the share; any other event leaves it.
        viewModel.stopShareConfirmationDialogLiveData.observe(this, Observer { event ->
            if (event == ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED) {
                viewModel.requestStopSharing(resource)
            }
        })
        // RESULT_OK reports success to a caller that used startShareDetailActivityForResult.
        viewModel.finishOnSuccessLiveData.observe(this, Observer { finishNow ->
            if (finishNow == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // A failed save on leaving opens a dialog that offers retry or leave; its answers arrive
        // in retrySaveAndFinish and ignoreAndFinish.
        viewModel.finishOnSuccessErrorLiveData.observe(this, Observer { failed ->
            if (failed == true) {
                SaveOnFinishErrorDialogFragment.newInstance().show(supportFragmentManager, TAG_SAVE_ERROR)
            }
        })
    }

    /**
     * Takes a snapshot of the widgets in constructor order: writable, pin text, folder flag,
     * notifications. The pin is taken as typed, even when the switch is off and its field hidden.
     */
    private fun currentPermissions() = SharePermissions(
        writableSwitch.isChecked,
        pinView.text.toString(),
        hasMultiOptions,
        notificationsSwitch.isChecked
    )

    private fun copyLink() {
        val link = linkView.text?.toString().orEmpty()
        // Before the view model has sent a link the text is empty, and nothing is copied.
        if (link.isEmpty()) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is the resource name and its text is the link.
        clipboard.setPrimaryClip(ClipData.newPlainText(resource.name, link))
        Toast.makeText(this, R.string.cloud_sharing_link_copied, Toast.LENGTH_SHORT).show()
    }

    private fun askStopSharing() {
        ConfirmationDialogFragment.newInstance(
            getString(R.string.cloud_sharing_stop_title),
            getString(R.string.cloud_sharing_stop_message),
            getString(R.string.cloud_sharing_stop_confirm),
            getString(android.R.string.cancel),
            STOP_SHARE_CONFIRMATION_DIALOG_TAG
        ).show(supportFragmentManager)
    }

    /**
     * Save writes the widgets' current state with true as the second argument, as
     * retrySaveAndFinish does. Discard closes without saving.
     */
    private fun askSaveChanges() {
        AlertDialog.Builder(this)
            .setTitle(R.string.cloud_sharing_save_changes_title)
            .setMessage(R.string.cloud_sharing_save_changes_message)
            .setPositiveButton(R.string.cloud_sharing_save_changes_save) { _, _ ->
                viewModel.updatePermissions(currentPermissions(), true)
            }
            .setNegativeButton(R.string.cloud_sharing_save_changes_discard) { _, _ -> ignoreAndFinish() }
            .show()
    }

    private fun pickExpirationDate() {
        // There is nothing to date until the share detail is loaded.
        if (!viewModel.hasShareDetail()) return
        // The picker opens on today.
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day, 23, 59, 59)
            viewModel.updateExpirationDate(calendar.timeInMillis)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // The neutral button sends NEVER_EXPIRES (-1) instead of a date.
            setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.cloud_sharing_never_expires)) { _, _ ->
                viewModel.updateExpirationDate(NEVER_EXPIRES)
            }
        }.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed, so unsaved changes get the same checks as the
        // back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // A writable switch that differs from the last emitted state always asks whether to save.
        // Example: the share was emitted read-only, the user switches it on and presses back, so
        // the save dialog opens and the screen stays.
        if (viewModel.hasShareDetail() && writableSwitch.isChecked != shownWritable) {
            askSaveChanges()
        } else if (!viewModel.hasShareDetail() || viewModel.onBackPress(pinView.text.toString(), notificationsSwitch.isChecked)) {
            super.onBackPressed()
        }
    }

    override fun retrySaveAndFinish() {
        // Saving on leave failed, and the user retries with the widgets' current state.
        viewModel.updatePermissions(currentPermissions(), true)
    }

    override fun ignoreAndFinish() {
        // Leaves without saving anything.
        finish()
    }

    override fun onFixPassword() {
        // Focus returns to the pin field so the user can correct it.
        pinView.requestFocus()
    }

    override fun onIgnorePasswordChange() {
        finish()
    }

    override fun onResetToReadableShare() {
        // Turning the switch off also hides the pin field through its listener. The save then
        // passes false where the leave paths pass true, and shownWritable is left unchanged.
        writableSwitch.isChecked = false
        viewModel.updatePermissions(currentPermissions(), false)
    }

    companion object {
        /**
         * Intent key of the Resource parcelable that onCreate reads.
         */
        private const val EXTRA_RESOURCE = "ShareDetailActivity.resource"
        private const val TAG_SAVE_ERROR = "SaveOnFinishErrorDialogFragment"
        const val STOP_SHARE_CONFIRMATION_DIALOG_TAG = "STOP_SHARE_CONFIRMATION_DIALOG_TAG"
        /**
         * Sent as the expiry of a share without an end date.
         */
        private const val NEVER_EXPIRES = -1L

        /**
         * A null resource is accepted here; the activity then finishes right away in onCreate.
         */
        private fun createIntent(context: Context, resource: Resource?) =
            Intent(context, ShareDetailActivity::class.java).putExtra(EXTRA_RESOURCE, resource)

        @JvmStatic
        fun startShareDetailActivity(context: Context, resource: Resource) {
            context.startActivity(createIntent(context, resource))
        }

        @JvmStatic
        fun startShareDetailActivityForResult(fragment: Fragment, resource: Resource?, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), resource), requestCode)
        }
    }
}
