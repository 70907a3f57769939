/*
 * Shows a dialog that asks for a resource name, either for a new folder or to rename an existing
 * resource; an old resource in the arguments selects rename mode. onCreateDialog injects the event
 * bus, reads the arguments, inflates and binds the views, sets up the name field, then builds an
 * AlertDialog. On OK, ResourceNameUiLogic joins the name and extension, validateName checks the
 * result, and a ResourceNameDialogResult is posted on the event bus under the caller's event tag.
 * Cancel only cancels the dialog, and nothing is posted.
 */
package com.meltarix.portal.android.onlinestorage.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceNameUiLogic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DirectoryEditTextFilter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator

import javax.inject.Inject

class ResourceNameDialogFragment : DialogFragment() {

    @Inject
    lateinit var resourceNameDialogEventBus: ResourceNameDialogEventBus

    private lateinit var title: String
    /**
     * Null means create-folder mode, because only newRenameInstance stores a resource in the
     * arguments.
     */
    private var resourceToRename: Resource? = null
    private val resourceNameUiLogic = ResourceNameUiLogic()

    private lateinit var name: EditText
    private lateinit var fileExtension: TextView

    private lateinit var eventTag: String

    /**
     * Returns null when the name is acceptable. The loop first moves start past leading characters
     * <= ' ', then moves end back past trailing ones. For example, "  a " gives start=2 and end=2,
     * which yields "a". For "   ", start runs to 3, past end=2, so the subsequence is empty. For
     * "", end is -1 and the loop never runs.
     */
    private fun validateName(theName: String): ResourceNameError? {
        var s = theName
        // Strip leading and trailing whitespace/control characters to detect blank names
        var start = 0
        var end = s.length - 1
        var startFound = false
        while (start <= end) {
            val index = if (!startFound) start else end
            val match = s[index] <= ' '

            if (!startFound) {
                if (match) {
                    start++
                } else {
                    startFound = true
                }
            } else {
                if (match) {
                    end--
                } else {
                    break
                }
            }
        }

        s = s.subSequence(start, end + 1).toString()

        if (s == "") {
            return ResourceNameError.NAME_IS_EMPTY
        }

        // Only INVALID_CHARACTERS and TOO_LONG map to errors; every other validation value counts
        // as valid.
        return when (WinNameValidator.getFileNameValidation(theName)) {
            WinNameValidator.FileNameValidation.INVALID_CHARACTERS -> ResourceNameError.NAME_NOT_VALID
            WinNameValidator.FileNameValidation.TOO_LONG -> ResourceNameError.NAME_TOO_LONG
            else -> null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection has to come first because the OK handler posts on the injected bus.
        // extractArguments must run before setupNameUIOptions, which reads resourceToRename.
        ComponentProvider.getApplicationComponent().inject(this)
        extractArguments()

        val dialogView = inflateView()
        // initUI assigns the lateinit name and fileExtension views, so it must precede
        // setupNameUIOptions and the OK handler.
        initUI(dialogView)

        setupNameUIOptions()

        val builder = AlertDialog.Builder(activity, R.style.Cloud_Theme_Android_Material_AlertDialog)
        builder.setView(dialogView)
        builder.setTitle(title).setCancelable(true).setPositiveButton(android.R.string.ok) { _, _ ->
            val fullName = resourceNameUiLogic.getFullName(name, fileExtension)
            val error = validateName(fullName)
            // The error is checked first, so an invalid name posts Error even in rename mode.
            val result = when {
                error != null -> ResourceNameDialogResult.Error(error)
                resourceToRename == null -> ResourceNameDialogResult.SuccessCreating(fullName)
                else -> ResourceNameDialogResult.SuccessRenaming(resourceToRename!!, fullName)
            }
            resourceNameDialogEventBus.post(eventTag, result)
        }.setNegativeButton(R.string.cloud_alert_abort) { dialogInterface, _ -> dialogInterface.cancel() }
        return builder.create()
    }

    private fun initUI(dialogView: View) {
        name = dialogView.findViewById(R.id.dialog_new_name)
        fileExtension = dialogView.findViewById(R.id.dialog_extension)
    }

    @SuppressLint("InflateParams")
    private fun inflateView(): View {
        val layoutInflater = LayoutInflater.from(activity)
        return layoutInflater.inflate(R.layout.cloud_dialog_rename, null)
    }

    private fun extractArguments() {
        // The !! throws if the title or event tag is absent. Both factories accept a nullable
        // eventTag, so callers must pass a non-null one.
        title = requireArguments().getString(ARG_TITLE)!!
        // Returns null when the key is absent, as in create-folder instances.
        resourceToRename = requireArguments().getParcelable(ARG_OLD_RESOURCE)
        eventTag = requireArguments().getString(ARG_EVENT_TAG)!!
    }

    private fun setupNameUIOptions() {
        val filter = DirectoryEditTextFilter(activity)

        // Assigning the array replaces any existing filters, so DirectoryEditTextFilter becomes
        // the field's only filter.
        name.filters = arrayOf<InputFilter>(filter)

        resourceToRename?.run {
            val fullName = name
            val resourceType = resourceType
            val isContainer = ContainerHelper.isBrowsable(resourceType, resourceId)
            resourceNameUiLogic.setUiState(fullName, isContainer, this@ResourceNameDialogFragment.name, fileExtension)
        }

        // Enter on key-down hides the keyboard and consumes the event. Other keys and key-up
        // events return false and are handled normally.
        name.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (event.action == KeyEvent.ACTION_DOWN
                    && KeyEvent.KEYCODE_ENTER == keyCode) {
                SoftwareKeyboardManager.hideSoftwareKeyboard(activity)
                true
            } else {
                false
            }
        }
    }

    companion object {
        const val TAG = "ResourceNameDialogFragment"
        private const val ARG_TITLE = "title"
        private const val ARG_OLD_RESOURCE = "old_name"
        private const val ARG_EVENT_TAG = "event_tag"

        /**
         * Stores the resource so the dialog starts in rename mode, with the field state set from
         * the existing name.
         */
        fun newRenameInstance(context: Context, resource: Resource, eventTag: String?): ResourceNameDialogFragment {
            val dialogFragment = ResourceNameDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, context.getString(R.string.cloud_rename))
            args.putString(ARG_EVENT_TAG, eventTag)
            args.putParcelable(ARG_OLD_RESOURCE, resource)
            dialogFragment.arguments = args
            return dialogFragment
        }

        /**
         * Leaves out ARG_OLD_RESOURCE, so resourceToRename stays null and OK posts
         * SuccessCreating.
         */
        fun newCreateFolderInstance(context: Context, eventTag: String?): ResourceNameDialogFragment {
            val dialogFragment = ResourceNameDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, context.getString(R.string.cloud_enter_folder_name))
            args.putString(ARG_EVENT_TAG, eventTag)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
