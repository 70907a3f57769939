/*
 * Shows a progress indicator with a title and a message that the user cannot dismiss. newInstance
 * puts both strings into the arguments bundle and onCreate reads them back, so the fragment must
 * be created through newInstance or the non-null assertions throw. onCreateView then applies the
 * title and message and blocks cancelling by touches outside the dialog.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment

import de.web.mobile.android.mail.R

class FolderOperationProgressDialog : AbstractDialogFragment() {
    private lateinit var progressTitle: String
    private lateinit var progressText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressTitle = requireArguments().getString("progressTitle")!!
        progressText = requireArguments().getString("progressText")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with the container's layout params, which can be null, without attaching it.
        val view = inflater.inflate(R.layout.progressbar_with_text_right, container, false)
        // The dialog is null when the fragment is not shown as a dialog, and the title is then
        // skipped.
        if (dialog != null) {
            dialog!!.setTitle(progressTitle)
        }
        val txtMessage = view.findViewById<TextView>(R.id.txtMessage)
        txtMessage.text = progressText
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(false)
        }
        return view
    }

    companion object {

            const val TAG = "FolderOperationProgressDialog"

            /**
         * @return a new progress dialog that the user can't cancel
         */
        fun newInstance(progressTitle: String, progressText: String): FolderOperationProgressDialog {
            val dialog = FolderOperationProgressDialog()

            val bundle = Bundle()
            bundle.putString("progressTitle", progressTitle)
            bundle.putString("progressText", progressText)

            dialog.arguments = bundle
            // Turns off cancelling, such as by the back key.
            dialog.isCancelable = false

            return dialog
        }
    }
}
