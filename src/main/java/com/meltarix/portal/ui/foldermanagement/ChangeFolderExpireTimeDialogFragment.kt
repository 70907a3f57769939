/*
 * Shows a bottom sheet that lets the user pick how many days items in one folder are kept, then
 * reports the choice to its host. It is created through newInstance, which stores the folder id,
 * folder name and current day count in the arguments. onAttach resolves the host callback before
 * the view exists. onCreateView fills the spinner from expireDaysList via ExpireDaysSpinnerAdapter
 * and preselects the current value. The first user pick is sent with the folder id and the sheet
 * closes.
 */
package com.meltarix.portal.ui.foldermanagement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.web.mobile.android.mail.R

class ChangeFolderExpireTimeDialogFragment : BottomSheetDialogFragment() {

    /**
     * The order of this list sets the spinner positions. A value of 0 is shown as "never" by
     * ExpireDaysItemViewHolder.
     */
    private var expireDaysList: List<ExpireTimeObject> = listOf(
        ExpireTimeObject(0),
        ExpireTimeObject(1),
        ExpireTimeObject(3),
        ExpireTimeObject(7),
        ExpireTimeObject(14),
        ExpireTimeObject(21),
        ExpireTimeObject(30),
        ExpireTimeObject(92),
        ExpireTimeObject(184),
        ExpireTimeObject(365),
    )

    /**
     * Set in onAttach, so it is ready before any spinner callback can run.
     */
    private lateinit var expireTimeSelectedCallback: ExpireTimeSelected

    private lateinit var daysSpinner: Spinner

    companion object {
        const val TAG = "ChangeFolderExpireTimeDialogFragment"
        private const val FOLDER_ID_ARGUMENT_KEY = "folder_id"
        private const val FOLDER_NAME_ARGUMENT_KEY = "folder_name"
        private const val CURRENT_EXPIRE_DAYS_ARGUMENT_KEY = "current_expire_days"
        /**
         * The folder id is read back only when the user makes a choice. The name only fills the
         * title text, and the day count only sets the preselection.
         */
        @JvmStatic
        fun newInstance(folderId: Long, folderName: String, expireDays: Int) =
            ChangeFolderExpireTimeDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(FOLDER_ID_ARGUMENT_KEY, folderId)
                    putInt(CURRENT_EXPIRE_DAYS_ARGUMENT_KEY, expireDays)
                    putString(FOLDER_NAME_ARGUMENT_KEY, folderName)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the activity, so a fragment host wins when both
        // implement the interface. Attaching to a host that implements neither throws, so the
        // sheet cannot open without somewhere to report to.
        expireTimeSelectedCallback = when {
            parentFragment is ExpireTimeSelected -> parentFragment as ExpireTimeSelected
            activity is ExpireTimeSelected -> activity as ExpireTimeSelected
            else -> throw IllegalArgumentException("Parent of $this has to implement ExpireTimeSelected interface")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(
            R.layout.change_expire_days_bottom_sheet,
            container
        )

        view.findViewById<TextView>(R.id.change_expire_days_folder_name).text = arguments?.getString(FOLDER_NAME_ARGUMENT_KEY) ?: ""
        daysSpinner = view.findViewById(R.id.change_expire_days_spinner)

        val spinnerAdapter = ExpireDaysSpinnerAdapter(requireContext(), expireDaysList)
        daysSpinner.adapter = spinnerAdapter
        daysSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // The spinner fires once for the initial selection; only user choices are reported
            var firstSelection = true

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (!firstSelection) {
                    val selectedExpireTime: ExpireTimeObject = spinnerAdapter.getItem(position)
                    expireTimeSelectedCallback.selectedExpireTimeForFolder(
                        selectedExpireTime.days,
                        requireArguments().getLong(FOLDER_ID_ARGUMENT_KEY)
                    )
                    // This dismisses even if the host has already saved its state, so a late
                    // selection does not throw.
                    dismissAllowingStateLoss()
                } else {
                    firstSelection = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // indexOf relies on ExpireTimeObject data-class equality, so only days is compared. A
        // current value of 7 selects position 3. The false flag asks the spinner not to animate
        // the change.
        daysSpinner.setSelection(
            expireDaysList.indexOf(
                ExpireTimeObject(
                    requireArguments().getInt(
                        CURRENT_EXPIRE_DAYS_ARGUMENT_KEY
                    )
                )
            ),
            false
        )

        val dialog = dialog
        // The parent of the inflated view is the sheet container that carries the
        // BottomSheetBehavior. Expanding it and setting skipCollapsed makes the sheet open at full
        // height and close without stopping half-open.
        dialog?.setOnShowListener {
            val behavior = BottomSheetBehavior.from(view.parent as View)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }

        return view
    }
}
