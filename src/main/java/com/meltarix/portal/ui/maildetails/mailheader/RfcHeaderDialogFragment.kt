/*
 * Shows a mail's raw RFC headers as a two-column list inside a Material alert dialog. onCreate
 * injects dependencies, gets the view model and sends a tracking call. onCreateDialog inflates the
 * layout that onCreateView later returns. onStart attaches the adapter, reads the mail and account
 * ids from the arguments and asks the view model to load. Loaded headers and load errors come back
 * through two LiveData observers registered in onViewCreated, and both feed the same adapter.
 * Build the fragment with newInstance, since onStart throws when there are no arguments.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import de.web.mobile.android.mail.R
import javax.inject.Inject

class RfcHeaderDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreate, so it is ready before onViewCreated and onStart use it.
     */
    private lateinit var viewModel: RfcHeaderFragmentViewModel
    /**
     * Stays -1 until onStart reads the arguments; Bundle.getLong returns 0, not -1, for a missing
     * key.
     */
    private var mailId: Long = -1
    private var accountId: Long = -1
    private val listAdapter = RfcHeaderFragmentListAdapter()
    /**
     * Set in onCreateDialog and returned by onCreateView, so the dialog and the fragment share one
     * view tree.
     */
    private lateinit var dialogView: View

    @Inject
    lateinit var rfcHeaderFragmentViewModelFactory: RfcHeaderFragmentViewModelFactory

    @Inject
    lateinit var tracker: Tracker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.headersMapLiveData.observe(viewLifecycleOwner, Observer {
            listAdapter.setData(it)
        })

        // On error the whole list is replaced by one row with an empty key, which makes the view
        // holder hide the key column and show only the localized message.
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner, Observer {
            // The message appears only when getContentIfNotHandled returns non-null.
            if (it?.getContentIfNotHandled() != null) {
                val headerErrorMessage = getString(R.string.mail_rfc_headers_dialog_error)
                listAdapter.setData(listOf(RfcHeader("", headerErrorMessage)))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the next statement reads the injected factory.
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, rfcHeaderFragmentViewModelFactory)
                .get(RfcHeaderFragmentViewModel::class.java)
        tracker.callTracker(MailTrackerSections.MAILVIEW_RFC_HEADERS_DIALOG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity is the context for both inflating the layout and building the dialog.
        val currentActivity: Activity = activity
                ?: throw IllegalStateException("Activity cannot be null")

        // The parent is null because the dialog, not a container, hosts this view.
        dialogView = currentActivity.layoutInflater
                .inflate(R.layout.rfc_dialog_view, null)

        val alertDialog: AlertDialog = MaterialAlertDialogBuilder(currentActivity)
                .setTitle(R.string.mail_rfc_headers_dialog_title)
                .setPositiveButton(R.string.close) { _, _ ->
                    dismissAllowingStateLoss()
                }
                .setView(dialogView)
                .create()

        return alertDialog
    }

    /**
     * Depends on onCreateDialog having run first, since dialogView is lateinit; returning it
     * non-null is what makes onViewCreated run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        val currentDialog = dialog
        if (currentDialog != null) {
            // Found through the dialog, which holds dialogView via setView.
            val recyclerView: RecyclerView = currentDialog.findViewById(R.id.rfcHeaderList)
            recyclerView.adapter = listAdapter
            // onStart runs on every start, so the headers load again each time the dialog becomes
            // visible; with no arguments the elvis branch throws.
            arguments?.apply {
                mailId = getLong("mail_id")
                accountId = getLong("account_id")
                viewModel.loadHeaders(mailId, accountId)
            } ?: throw IllegalArgumentException("Please supply necessary arguments")
        }
    }

    companion object {
        const val TAG = "RfcHeaderFragment"

        @JvmStatic
        fun newInstance(mailId: Long, accountId: Long) : RfcHeaderDialogFragment {
            val args = Bundle()
            // These keys must match the ones onStart reads.
            args.putLong("mail_id", mailId)
            args.putLong("account_id", accountId)
            val fragment = RfcHeaderDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
