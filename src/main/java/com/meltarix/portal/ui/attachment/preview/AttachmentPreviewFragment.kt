/*
 * One page of the attachment gallery. It asks its view model to load the attachment once, renders
 * the view model's LiveData (name, progress, picture), and turns open and share events into
 * intents for other apps. Save results and errors show as toasts. The buttons only call the view
 * model; everything visible comes back through the observers.
 */
package com.meltarix.portal.ui.attachment.preview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * One page of the attachment gallery: a picture is shown, any other file by its name; the
 * attachment can be opened in another app, shared, or saved to the device (not for encrypted
 * mails, whose attachments only open).
 */
class AttachmentPreviewFragment : Fragment() {

    @Inject
    lateinit var commandFactory: CommandFactory

    @Inject
    lateinit var viewModelFactory: AttachmentViewModelFactory

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var crashManager: CrashManager

    private lateinit var viewModel: AttachmentPreviewViewModel

    /**
     * The view model is scoped to this fragment, so it survives recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(AttachmentPreviewViewModel::class.java)
        // Loads only when nothing is loaded or loading, so recreation does not start a second
        // download. After a failed load nothing is loaded and loading is false, so a recreated
        // fragment tries again.
        if (viewModel.attachmentLiveData.value == null && viewModel.loadingLiveData.value != true) {
            viewModel.loadAttachment(requireArguments().getLong(ATTACHMENT_ID_KEY), requireArguments().getLong(ACCOUNT_ID_KEY))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.attachment_preview_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image: ImageView = view.findViewById(R.id.attachment_preview_image)
        val name: TextView = view.findViewById(R.id.attachment_preview_name)
        val progress: ProgressBar = view.findViewById(R.id.attachment_preview_progress)
        val saveButton: Button = view.findViewById(R.id.attachment_preview_save)
        view.findViewById<Button>(R.id.attachment_preview_open).setOnClickListener { viewModel.openAttachment() }
        view.findViewById<Button>(R.id.attachment_preview_share).setOnClickListener { viewModel.shareAttachment() }
        // For an encrypted mail only the open button remains, because share copies the save
        // button's visibility on the next line.
        saveButton.visibility = if (requireArguments().getBoolean(IS_MAIL_ENCRYPTED_KEY)) View.GONE else View.VISIBLE
        view.findViewById<Button>(R.id.attachment_preview_share).visibility = saveButton.visibility
        saveButton.setOnClickListener { viewModel.saveAttachmentOnDevice() }

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not add duplicates.
        viewModel.attachmentLiveData.observe(viewLifecycleOwner, Observer { name.text = it.name })
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
            progress.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.previewUriLiveData.observe(viewLifecycleOwner, Observer { uri ->
            val isImage = viewModel.attachmentLiveData.value?.contentType?.startsWith("image/") == true
            image.visibility = if (isImage) View.VISIBLE else View.GONE
            if (isImage) {
                image.setImageURI(uri)
            }
        })
        viewModel.eventLiveData.observe(viewLifecycleOwner, Observer { handleEvent(it) })
        viewModel.saveStatusLiveData.observe(viewLifecycleOwner, Observer { status ->
            if (status.attachmentSaveStatus != AttachmentSaveStatus.IN_PROGRESS && status.stringResourceId > 0) {
                Toast.makeText(requireContext(), status.stringResourceId, Toast.LENGTH_LONG).show()
            }
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        })
    }

    /**
     * Open becomes ACTION_VIEW on the attachment's URI and type. Share becomes a chooser around
     * ACTION_SEND, with the URI as stream and the file name as subject and chooser title. Any
     * other event returns without starting anything. Read permission is granted on the outer
     * intent and, for share, also on the inner one, so the receiving app can read the URI.
     */
    private fun handleEvent(event: AttachmentEvent) {
        val intent = when (event) {
            is AttachmentOpenEvent -> Intent(Intent.ACTION_VIEW).setDataAndType(event.uri, event.contentType)
            is AttachmentShareEvent -> Intent.createChooser(
                Intent(Intent.ACTION_SEND)
                    .setType(event.contentType)
                    .putExtra(Intent.EXTRA_STREAM, event.uri)
                    .putExtra(Intent.EXTRA_SUBJECT, event.filename)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                event.filename
            )
            else -> return
        }.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // With no app for the type, the failure is reported as a handled crash and shown as a
        // toast instead of crashing the page.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            crashManager.submitHandledCrash(e, "No app to handle the attachment")
            Toast.makeText(requireContext(), R.string.attachment_preview_no_app, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private const val ATTACHMENT_ID_KEY = "attachment_id"
        private const val ACCOUNT_ID_KEY = "account_id"
        private const val IS_MAIL_ENCRYPTED_KEY = "is_mail_encrypted"

        /**
         * Puts the ids into the arguments, which Android keeps across recreation; onCreate and
         * onViewCreated read them back with requireArguments.
         */
        @JvmStatic
        fun newInstance(attachmentId: Long, accountId: Long, isMailEncrypted: Boolean) = AttachmentPreviewFragment().apply {
            arguments = Bundle().apply {
                putLong(ATTACHMENT_ID_KEY, attachmentId)
                putLong(ACCOUNT_ID_KEY, accountId)
                putBoolean(IS_MAIL_ENCRYPTED_KEY, isMailEncrypted)
            }
        }
    }
}
