/*
 * Shows an alert dialog that either renames an existing resource or names a new folder, and picks
 * the mode by whether a resource id was passed in the arguments. The companion factories fill the
 * argument bundle. onCreateDialog reads it back, binds the views and prefills them through
 * ResourceNameUiLogic. Pressing OK joins name and extension, validates the result and reports to
 * the parent fragment, the activity or, failing both, an EventBus fallback. The positive button is
 * rewired after showing, so an invalid name, or a create callback returning false, keeps the
 * dialog open.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DirectoryEditTextFilter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator
import org.greenrobot.eventbus.EventBus

@Deprecated("Use ResourceNameDialogFragment")
class NameDialogFragment : DialogFragment() {

    private val resourceNameUiLogic = ResourceNameUiLogic()

    /**
     * Both view fields are lateinit and bound in initUI, so anything touching them must run after
     * that call inside onCreateDialog.
     */
    private lateinit var name: EditText

    private lateinit var fileExtension: TextView

    /**
     * Filled by extractArguments; null selects create mode in the OK handler, non-null selects
     * rename.
     */
    private var resourceId: String? = null

    private var parentContainerId: String? = null

    /**
     * Re-resolved on every read rather than cached, so a host attached later is picked up; the
     * parent fragment wins over the activity, and otherwise a fresh EventBusCallback is made each
     * time.
     */
    private val callback: NameDialogCallback
        get() {
            return when {
                parentFragment is NameDialogCallback -> parentFragment as NameDialogCallback
                activity is NameDialogCallback -> activity as NameDialogCallback
                else -> EventBusCallback()
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run first: besides returning the title, browsable flag and old name, it stores
        // resourceId and parentContainerId, which the OK handler reads.
        val (title, isBrowsable, oldName) = extractArguments()
        val dialogView = inflateView()
        initUI(dialogView)
        setupNameUIOptions(oldName, isBrowsable)
        // Captured by the also call below so the show listener can invoke the same handler.
        var okListener: DialogInterface.OnClickListener? = null
        val builder = AlertDialog.Builder(activity, R.style.CloudCore_Android_Material_Dialog)
        builder.setView(dialogView)
        builder.setTitle(title)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                    val theName = resourceNameUiLogic.getFullName(name, fileExtension)
                    // A failed check has already reported its reason through the callback and
                    // leaves the dialog open.
                    if (isNameValid(theName)) {
                        // No resource id means create mode; there the create callback closes the
                        // dialog by returning true.
                        val allowDismiss = if (resourceId == null) {
                            callback.onCreateFolder(theName, parentContainerId)
                        } else {
                            // A valid name closes the rename dialog; the host does not close it.
                            callback.onRename(resourceId, theName)
                            true
                        }

                        if (allowDismiss) {
                            dismiss()
                        }
                    }
                }.also { okListener = it })
                .setNegativeButton(R.string.cloud_alert_abort) { dialog, which -> dialog.cancel() }

        val alertDialog = builder.create()
        // The button's own handler would always close the dialog, so OK is routed to the listener.
        alertDialog.setOnShowListener {
            // Buttons exist only once the dialog has been created, so the lookup sits in the show
            // listener; the negative button keeps its default close-on-click.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                okListener?.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE)
            }
        }
        return alertDialog
    }

    private fun setupNameUIOptions(oldName: String?, isBrowsable: Boolean) {
        val nameFilter = DirectoryEditTextFilter(activity)
        // Assigning a new array replaces any filters the layout set, leaving only the directory
        // filter.
        name.filters = arrayOf<InputFilter>(nameFilter)

        // Does nothing when oldName is null, which is the create-folder case.
        resourceNameUiLogic.setUiState(oldName, isBrowsable, name, fileExtension)

        // Enter on key-down hides the keyboard and consumes the event, so it never reaches the
        // field; every other key returns false and is handled normally.
        name.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                SoftwareKeyboardManager.hideSoftwareKeyboard(activity)
                return@OnKeyListener true
            }
            false
        })
    }

    private fun isNameValid(theName: String): Boolean {
        // Trimming drops every character at or below a space, so a name made only of spaces or
        // control characters, such as "  ", is rejected as empty.
        if (theName.trim { it <= ' ' } == "") {
            callback.onNameIsNull()
            return false
        }

        // Only the two listed results are rejected; any other validation result is accepted.
        return when (WinNameValidator.getFileNameValidation(theName)) {
            WinNameValidator.FileNameValidation.INVALID_CHARACTERS -> {
                callback.onNameNotValid()
                false
            }
            WinNameValidator.FileNameValidation.TOO_LONG -> {
                callback.onNameTooLong()
                false
            }
            else -> true
        }
    }

    private fun initUI(dialogView: View) {
        name = dialogView.findViewById(R.id.dialog_new_name)
        fileExtension = dialogView.findViewById(R.id.dialog_extension)
    }

    @SuppressLint("InflateParams")
    private fun inflateView(): View {
        return LayoutInflater.from(activity)
                .inflate(R.layout.cloud_dialog_rename, null)
    }

    /**
     * Returns the title, browsable flag and old name as a Triple while storing the two ids in
     * fields; a missing title throws at the !! and a missing browsable flag reads as false.
     */
    private fun extractArguments(): Triple<String, Boolean, String?> {
        resourceId = requireArguments().getString(ARG_RESOURCE_ID)
        parentContainerId = requireArguments().getString(ARG_PARENT_CONTAINER_ID)
        val title = requireArguments().getString(ARG_TITLE)
        val isBrowsable = requireArguments().getBoolean(ARG_IS_BROWSABLE)
        val oldName = requireArguments().getString(ARG_OLD_NAME)
        return Triple(title!!, isBrowsable, oldName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Asks for the soft keyboard to open with the dialog; the !! calls require the dialog
        // built in onCreateDialog.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /* Fallback callback via EventBus */
    private class EventBusCallback : NameDialogCallback {

        /**
         * Each method posts one Event with its own numeric code; only rename and create carry an
         * id and a name.
         */
        override fun onNameIsNull() {
            EventBus.getDefault().post(NameDialogCallback.Event(1))
        }

        override fun onNameNotValid() {
            EventBus.getDefault().post(NameDialogCallback.Event(2))
        }

        override fun onNameTooLong() {
            EventBus.getDefault().post(NameDialogCallback.Event(5))
        }

        override fun onRename(resourceId: String, theName: String) {
            EventBus.getDefault().post(NameDialogCallback.Event(3, resourceId, theName))
        }

        /**
         * The parent container id goes before the name, matching the id-then-name layout of the
         * rename event, and returning true lets the dialog close.
         */
        override fun onCreateFolder(name: String, parentResourceId: String): Boolean {
            EventBus.getDefault().post(NameDialogCallback.Event(4, parentResourceId, name))
            return true
        }
    }

    companion object {

        /**
         * Factory method to create rename mode dialog for renaming existing resource.
         * @param oldName existing name of the resource
         * @param resourceKey ID of the resource
         * @param parentContainerId parent container id. Must be passed but not used in this mode
         * @param browsable indicates if the resource being renamed is file or a container
         * @return a new instance of the dialog
         */
        @JvmStatic
        fun newRenameInstance(context: Context, oldName: String?, resourceKey: String?, parentContainerId: String?, browsable: Boolean): NameDialogFragment {
            // Rename mode: the resource key stored here makes resourceId non-null, so OK goes to
            // onRename.
            val fragment = NameDialogFragment()
            val arguments = Bundle()
            arguments.putString(ARG_TITLE, context.getString(R.string.cloud_rename))
            arguments.putString(ARG_OLD_NAME, oldName)
            arguments.putString(ARG_RESOURCE_ID, resourceKey)
            arguments.putString(ARG_PARENT_CONTAINER_ID, parentContainerId)
            arguments.putBoolean(ARG_IS_BROWSABLE, browsable)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Factory method for creating new folder creation dialog.
         * @param context any context
         * @param parentContainerId id of the parent folder. This must not be null
         * @return a new instance of the fragment
         */
        @JvmStatic
        fun newCreateFolderInstance(context: Context, parentContainerId: String?): NameDialogFragment {
            val fragment = NameDialogFragment()
            val arguments = Bundle()
            arguments.putString(ARG_TITLE, context.getString(R.string.cloud_enter_folder_name))
            // Both null values put create mode in force; is_browsable is never set and reads back
            // as false.
            arguments.putString(ARG_OLD_NAME, null)
            arguments.putString(ARG_RESOURCE_ID, null)
            arguments.putString(ARG_PARENT_CONTAINER_ID, parentContainerId)
            fragment.arguments = arguments
            return fragment
        }

        const val TAG = "NameDialogFragment"

        private const val ARG_TITLE = "title"

        private const val ARG_OLD_NAME = "old_name"

        private const val ARG_RESOURCE_ID = "resource_id"

        private const val ARG_PARENT_CONTAINER_ID = "parent_id"

        private const val ARG_IS_BROWSABLE = "is_browsable"


    }
}
