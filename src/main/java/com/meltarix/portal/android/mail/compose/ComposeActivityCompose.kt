/*
 * Drives the mail compose screen on top of ComposeViewModelCompose. onCreate injects dependencies,
 * binds the views, wires the sender spinner and the contact buttons, and then starts the view
 * model from the intent, once. Observers copy the view model's mail, identities, quote,
 * attachments and contact picks into the fields, and react to send, save and encryption results.
 * User actions read the fields back and hand them to the view model. Dialogs, pickers, permissions
 * and encryption answer through the implemented listener interfaces, while modified,
 * finishAfterSave and encryptTask carry state between those callbacks.
 */
package com.meltarix.portal.android.mail.compose

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskData
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskFragment
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment
import com.meltarix.android.pgp.view.dialogs.RemoveRecipientDialogFragment
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.SendMailState
import com.meltarix.portal.android.mail.compose.helper.ContactPermissionRequestHelper
import com.meltarix.portal.android.mail.compose.ui.AttachmentsBottomSheetDialog
import com.meltarix.portal.android.mail.compose.ui.AttachmentsBottomSheetDialogListener
import com.meltarix.portal.android.mail.compose.ui.AttachmentsSwipeHandler
import com.meltarix.portal.android.mail.compose.ui.ComposeAttachmentsView
import com.meltarix.portal.android.mail.compose.ui.ComposeRecipientEditTextTextWatcher
import com.meltarix.portal.android.mail.compose.ui.RecipientEditTextCallback
import com.meltarix.portal.android.mail.compose.ui.dialog.ASK_FOR_ACCOUNT_CHANGE_DIALOG_TAG
import com.meltarix.portal.android.mail.compose.ui.dialog.AskForAccountChangeDialog
import com.meltarix.portal.android.mail.compose.ui.dialog.CHOOSE_ADDRESS_DIALOG_TAG
import com.meltarix.portal.android.mail.compose.ui.dialog.ChooseEmailAddressDialog
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogFragment
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences
import com.meltarix.portal.android.mail.compose.ui.dialog.LeaveDraftDialogFragment
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import java.io.File
import javax.inject.Inject

/**
 * The compose screen: a new mail, a reply, reply-all or forward ("quote_mail_id_key" and the
 * action), or a draft ("draft_id_key", action "open_draft"), of the account "account_id_key"; a new
 * mail takes its recipients, subject and text from the intent's EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_TEXT,
 * or from its mailto: link (SENDTO, VIEW).
 */
class ComposeActivityCompose : AppCompatActivity(), LeaveDraftDialogFragment.Listener,
    DeleteDraftDialogFragment.Listener, AttachmentsBottomSheetDialogListener, AttachmentsSwipeHandler.Listener,
    EncryptMailTaskFragment.OnEncryptionTaskListener, PrivateKeyPasswordHandler, RemoveRecipientDialogFragment.Listener,
    ChooseEmailAddressDialog.AddressChosenInterface, AskForAccountChangeDialog.AskForAccountChangeResult, RecipientEditTextCallback {

    @Inject
    lateinit var domainRepo: DomainRepo

    @Inject
    lateinit var knownReceiverRepo: KnownReceiversRepo

    @Inject
    lateinit var addressParser: AddressParser

    @Inject
    lateinit var attachmentIntentHelper: AttachmentIntentHelper

    // its getter is renamed: getComposeModulePlugin() is the attachment sheet's call
    @Inject
    @get:JvmName("getInjectedComposeModulePlugin")
    lateinit var composeModulePlugin: ComposeModule.ComposeModulePlugin

    @Inject
    lateinit var deleteDraftDialogPreferences: DeleteDraftDialogPreferences

    @Inject
    lateinit var tracker: Tracker

    private lateinit var viewModel: ComposeViewModelCompose
    private lateinit var fromSpinner: Spinner
    private lateinit var toView: EditText
    private lateinit var ccView: EditText
    private lateinit var bccView: EditText
    private lateinit var subjectView: EditText
    private lateinit var bodyView: EditText
    private lateinit var quotedView: TextView
    private lateinit var attachmentsView: ComposeAttachmentsView
    private lateinit var recipientWatchers: List<ComposeRecipientEditTextTextWatcher>
    /** The sender picked of the mail's account; a sender of another account is taken only once the change is confirmed. */
    private var sender: ComposeIdentity? = null
    /**
     * Set by the watchers through setModified and by an account change; onBackPressed treats true
     * as unsaved work.
     */
    private var modified = false
    /**
     * Kept between saveDraft and the draftSaved observer, which closes the screen only when it is
     * true.
     */
    private var finishAfterSave = false
    /**
     * The pending encryption job, which also holds the password once it is entered; null when no
     * job runs, after success or after cancel.
     */
    private var encryptTask: EncryptMailTaskData? = null

    /**
     * Read from the view model each time, so it follows an account change.
     */
    override val accountId: Long
        get() = viewModel.composeMailData.accountId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: composeModulePlugin is used on the next line and would throw
        // while uninitialised.
        ComposeModule.composeInjectionComponent.inject(this)
        composeModulePlugin.showPinLockIfNeeded(this)
        setContentView(R.layout.compose_activity)
        fromSpinner = findViewById(R.id.composeFromSpinner)
        toView = findViewById(R.id.composeEditTextViewTo)
        ccView = findViewById(R.id.composeRecipientEditTextViewCc)
        bccView = findViewById(R.id.composeRecipientEditTextViewBcc)
        subjectView = findViewById(R.id.composeSubjectEditText)
        bodyView = findViewById(R.id.composeBodyEditText)
        quotedView = findViewById(R.id.composeQuotedTextView)
        attachmentsView = findViewById(R.id.composeAttachmentsView)
        attachmentsView.setUp()
        // One watcher per recipient field, each created with this activity and the field's id.
        recipientWatchers = listOf(toView, ccView, bccView).map { field ->
            ComposeRecipientEditTextTextWatcher(this, field.id).also { field.addTextChangedListener(it) }
        }
        fromSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val identity = fromSpinner.selectedItem as ComposeIdentity
                // Selections made before the mail is loaded are ignored.
                val mail = viewModel.mail.value ?: return
                if (identity.accountId == accountId) {
                    sender = identity
                } else {
                    // An identity of another account is not taken yet. The spinner returns to the
                    // current sender, or to the mail's sender, until the dialog is confirmed in
                    // changeAccountAndDiscardAttachments. Example: on a mail of account 1, picking
                    // an identity of account 2 reverts the spinner and opens the dialog.
                    selectIdentity(sender ?: mail.fromIdentity)
                    AskForAccountChangeDialog.newInstance(identity).show(supportFragmentManager, ASK_FOR_ACCOUNT_CHANGE_DIALOG_TAG)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        for (buttonId in listOf(R.id.composeAddImageButtonTo, R.id.composeAddImageButtonCc, R.id.composeAddImageButtonBcc)) {
            findViewById<View>(buttonId).setOnClickListener {
                // The request code comes from the button's id, so a later permission result or
                // picker result still knows which field it belongs to.
                val requestCode = ContactPermissionRequestHelper.getContactRequestCodeByViewId(buttonId)
                // reading the picked contact's addresses needs the contacts permission
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    pickContact(requestCode)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), requestCode)
                }
            }
        }

        viewModel = ViewModelProvider(this, ComposeViewModelFactory(this)).get(ComposeViewModelCompose::class.java)
        observe()
        // Runs only on first creation; when the activity is recreated with saved state, start is
        // not called again and the observers are fed from the retained view model.
        if (savedInstanceState == null) {
            // Without the extra, the plugin's default account is used. Missing quote and draft ids
            // arrive as 0, and several EXTRA_EMAIL addresses are joined into one ", "-separated
            // string.
            val accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, composeModulePlugin.getDefaultAccountId())
            viewModel.start(
                intent.action, accountId,
                intent.getLongExtra(EXTRA_QUOTE_MAIL_ID, 0L), intent.getLongExtra(EXTRA_DRAFT_ID, 0L),
                intent.getStringExtra(Intent.EXTRA_SUBJECT), intent.getStringExtra(Intent.EXTRA_TEXT),
                intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.joinToString(", "), intent.dataString
            )
        }
    }

    private fun observe() {
        viewModel.identities.observe(this) { identities ->
            fromSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, identities)
            // The spinner gets a new adapter, so the mail's sender has to be selected again; the
            // mail observer does the same when the mail arrives after the identities.
            selectIdentity(viewModel.mail.value?.fromIdentity)
        }
        viewModel.mail.observe(this) { mail ->
            // the loaded recipients are not typed: the watchers leave them
            recipientWatchers.forEach { it.enabled = false }
            toView.setText(mail.toAddresses)
            ccView.setText(mail.carbonCopyAddresses)
            bccView.setText(mail.blindCarbonCopyAddresses)
            // Re-enabled before the other fields are set, so later typing in the recipient fields
            // counts again.
            recipientWatchers.forEach { it.enabled = true }
            subjectView.setText(mail.subject)
            bodyView.setText(mail.composeMailBody)
            selectIdentity(mail.fromIdentity)
        }
        viewModel.quote.observe(this) { quote ->
            quotedView.text = HtmlCompat.fromHtml(quote, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        viewModel.attachments.observe(this) { attachmentsView.submitList(it) }
        viewModel.pickedContact.observe(this) { (requestCode, addresses) ->
            val field = when (requestCode) {
                // Request code 2 fills Cc, 3 fills Bcc, and any other code fills To.
                2 -> ccView
                3 -> bccView
                else -> toView
            }
            field.setText(listOf(field.text.toString().trim().trimEnd(','), addresses).filter { it.isNotEmpty() }.joinToString(", "))
        }
        // For a contact with several addresses, the chosen one comes back through selectedAddress
        // with the same request code.
        viewModel.addressesToChoose.observe(this) { (requestCode, addresses) ->
            ChooseEmailAddressDialog.newInstance(addresses, requestCode).show(supportFragmentManager, CHOOSE_ADDRESS_DIALOG_TAG)
        }
        // An empty list means there is no recipient at all, rather than bad ones.
        viewModel.invalidAddresses.observe(this) { invalid ->
            val message = if (invalid.isEmpty()) getString(R.string.compose_no_recipient)
            else getString(R.string.compose_invalid_addresses, invalid.joinToString(", "))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        // Every state but Success shows the failure toast and keeps the screen open.
        viewModel.sendMailState.observe(this) { state ->
            if (state == SendMailState.Success) {
                finish()
            } else {
                Toast.makeText(this, R.string.compose_send_failed, Toast.LENGTH_LONG).show()
            }
        }
        // Only a save started with shouldFinishActivity true closes the screen.
        viewModel.draftSaved.observe(this) { if (finishAfterSave) finish() }
        // The job is kept in encryptTask so the password callbacks can reach it.
        viewModel.mailToEncrypt.observe(this) { task ->
            encryptTask = task
            startEncrypting()
        }
        // The answer arrives in onRemoveInvalidAddresses or onRemoveInvalidAddressesCancel.
        viewModel.recipientsWithoutKey.observe(this) { recipients ->
            RemoveRecipientDialogFragment.newInstance(recipients).show(supportFragmentManager, RemoveRecipientDialogFragment.TAG)
        }
    }

    private fun selectIdentity(identity: ComposeIdentity?) {
        // Does nothing until the identities have set an adapter. Matching is by id, and
        // setSelection also fires the spinner listener.
        val adapter = fromSpinner.adapter ?: return
        for (position in 0 until adapter.count) {
            if ((adapter.getItem(position) as ComposeIdentity).id == identity?.id) fromSpinner.setSelection(position)
        }
    }

    /**
     * Falls back to the loaded mail's sender while the spinner has no selection; without a loaded
     * mail, requireNotNull throws IllegalStateException.
     */
    private fun fromIdentity(): ComposeIdentity =
        fromSpinner.selectedItem as? ComposeIdentity ?: requireNotNull(viewModel.mail.value).fromIdentity

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compose_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.compose_menu_send -> send()
            R.id.compose_menu_attach -> AttachmentsBottomSheetDialog.newInstance()
                .show(supportFragmentManager, AttachmentsBottomSheetDialog.TAG)
            R.id.compose_menu_save -> saveDraft(false)
            R.id.compose_menu_delete -> DeleteDraftDialogFragment.newInstance(this)
                .show(supportFragmentManager, DeleteDraftDialogFragment.TAG)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun send() {
        // Encryption is asked for only if the sender has PGP enabled and the intent did not set
        // can_encrypt to false.
        viewModel.send(
            fromIdentity(), toView.text.toString(), ccView.text.toString(), bccView.text.toString(),
            subjectView.text.toString(), bodyView.text.toString(),
            encrypt = fromIdentity().pgpEnabled && intent.getBooleanExtra(EXTRA_CAN_ENCRYPT, true)
        )
    }

    /** The recipients without a public key leave the mail, which then goes out encrypted to the others. */
    override fun onRemoveInvalidAddresses(invalidAccounts: List<String>) {
        for (field in listOf(toView, ccView, bccView)) {
            field.setText(addressParser.parseUnencoded(field.text.toString()).filter { it.address !in invalidAccounts }
                .joinToString(", ") { addressParser.parseToString(it) ?: "" })
        }
        // Sending again rereads the cleaned fields.
        send()
    }

    /** The mail stays open and unsent, its recipients as they are. */
    override fun onRemoveInvalidAddressesCancel() = Unit

    /** A mail is modified once typed in (the recipient fields' watchers tell) or when it differs from the mail loaded. */
    override fun onBackPressed() {
        val mail = viewModel.mail.value
        // The five field texts are compared, in order, with the loaded mail's values; before the
        // mail is loaded, back simply leaves the screen.
        val fields = listOf(toView, ccView, bccView, subjectView, bodyView).map { it.text.toString() }
        if (mail != null && (modified || fields != listOf(mail.toAddresses, mail.carbonCopyAddresses,
                mail.blindCarbonCopyAddresses, mail.subject, mail.composeMailBody))
        ) {
            LeaveDraftDialogFragment.newInstance(this, viewModel.composeMailData.isNewDraft)
                .show(supportFragmentManager, LeaveDraftDialogFragment.TAG)
        } else {
            super.onBackPressed()
        }
    }

    override fun saveDraft(shouldFinishActivity: Boolean) {
        // Read by the draftSaved observer when the save completes.
        finishAfterSave = shouldFinishActivity
        viewModel.saveDraft(
            fromIdentity(), toView.text.toString(), ccView.text.toString(), bccView.text.toString(),
            subjectView.text.toString(), bodyView.text.toString()
        )
    }

    override fun discardDraft() {
        // Leaves without saving, and the view model is not told.
        finish()
    }

    override fun deleteDraft() {
        viewModel.deleteDraft(fromIdentity())
        // The screen closes right after asking for the deletion, without waiting for it to finish.
        finish()
    }

    override fun getComposeModulePlugin() = composeModulePlugin

    override fun onAttachmentSwipedAway(uuid: String) {
        viewModel.removeAttachment(uuid)
    }

    override fun onAttachFromPhoneClick() {
        // Files and images share REQUEST_ATTACHMENT, so onActivityResult handles both the same
        // way.
        startActivityForResult(attachmentIntentHelper.selectLocalFileIntent(), REQUEST_ATTACHMENT)
    }

    override fun onAttachFromGalleryClick() {
        startActivityForResult(attachmentIntentHelper.selectLocalImageIntent(), REQUEST_ATTACHMENT)
    }

    override fun onAttachFromCloudClick() {
        attachmentIntentHelper.startSmartDriveInSelectionMode(accountId, this)
    }

    /** Encrypts the mail for its recipients and the sender, signed with the sender's key; the task asks for its password. */
    private fun startEncrypting() {
        encryptTask?.let { EncryptMailTaskFragment.newInstance(it).show(supportFragmentManager, EncryptMailTaskFragment.TAG) }
    }

    override fun requestPrivateKeyPasswordForEncryption(isRetryGetPassword: Boolean) {
        EnterPasswordDialogFragment.newInstance(accountId, isRetryGetPassword, false, false)
            .show(supportFragmentManager, EnterPasswordDialogFragment.TAG)
    }

    override fun onMailEncrypted(resultUri: Uri) {
        // The job is done, so its password is no longer held.
        encryptTask = null
        // The result file's path becomes a file URI for sending; a URI without a path makes
        // requireNotNull throw.
        viewModel.sendEncrypted(File(requireNotNull(resultUri.path)).toURI())
    }

    override fun onEncryptionError(error: Int) {
        // 8: the private key password was wrong
        if (error == 8) {
            requestPrivateKeyPasswordForEncryption(true)
        } else {
            Toast.makeText(this, R.string.compose_send_failed, Toast.LENGTH_LONG).show()
        }
    }

    override fun onPrivateKeyPasswordEntered(privateKeyPassword: String, savePassword: Boolean, cancel: Boolean, tag: Int) {
        // The password is stored in the pending job, which restarts the encryption.
        setPrivateKeyPassword(privateKeyPassword)
    }

    override fun onNoPrivateKeyPasswordEntered(cancel: Boolean) {
        // Without a password the job is dropped and the mail stays unsent.
        encryptTask = null
    }

    override fun getPrivateKeyPassword(): String? = encryptTask?.privateKeyPassword

    override fun setPrivateKeyPassword(privateKeyPassword: String) {
        // Without a pending job, the password is not kept.
        encryptTask?.let {
            it.privateKeyPassword = privateKeyPassword
            startEncrypting()
        }
    }

    /** The address chosen of a picked contact's addresses goes into the field of the picker that asked. */
    override fun selectedAddress(address: Address, requestCode: Int) {
        viewModel.addChosenAddress(requestCode, address)
    }

    /** The confirmed sender of another account: the mail moves to that account, without its attachments. */
    override fun changeAccountAndDiscardAttachments(composeIdentity: ComposeIdentity) {
        viewModel.changeAccount(composeIdentity)
        // Counts as modified even if every field still matches the loaded mail.
        modified = true
        selectIdentity(composeIdentity)
    }

    override fun requestContactsPermission(viewId: Int) {
        // Asks only when the permission is missing; the result goes to onRequestPermissionsResult,
        // which opens the picker for that field.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS),
                ContactPermissionRequestHelper.getContactRequestCodeByViewId(viewId))
        }
    }

    override fun resetErrorMessage(id: Int) {
        // id is the view id of the field whose error hint is cleared.
        findViewById<EditText>(id).error = null
    }

    override fun setModified(modified: Boolean) {
        this.modified = modified
    }

    private fun pickContact(requestCode: Int) {
        // The contact picker returns to onActivityResult with the same request code.
        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker opens only for a contact request code whose first result is granted; a denied
        // request, or a cancelled one with empty results, does nothing.
        if (ContactPermissionRequestHelper.isContactPickerRequestCode(requestCode) &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            pickContact(requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == RESULT_OK && data != null) {
            val uris: List<Uri> = attachmentIntentHelper.extractUrisFromResultIntent(data)
            viewModel.addAttachments(uris)
        } else if (ContactPermissionRequestHelper.isContactPickerRequestCode(requestCode) && resultCode == RESULT_OK && data != null) {
            // The request code travels with the data, so the addresses end up in the field that
            // asked.
            viewModel.addPickedContact(requestCode, data)
        }
    }

    companion object {
        const val EXTRA_ACCOUNT_ID = "account_id_key"
        const val EXTRA_DRAFT_ID = "draft_id_key"
        const val EXTRA_QUOTE_MAIL_ID = "quote_mail_id_key"
        /**
         * Read with a default of true, so only an explicit false turns encryption off.
         */
        const val EXTRA_CAN_ENCRYPT = "can_encrypt"
        private const val REQUEST_ATTACHMENT = 4711
    }
}
