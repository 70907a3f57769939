/*
 * Shows a non-cancelable dialog that asks for a PIN and reports the result to its parent fragment,
 * which must implement Callback. newInstance stores the mode in the arguments. onCreateDialog
 * reads that mode, and onViewCreated wires up the input field and both buttons, applying the
 * wrong-PIN look if that mode was given. onActivityCreated then resolves the callback. A submit
 * disables the button until setWrongPinUI enables it again, so the parent handles a rejected PIN
 * either by calling that method or by showing a new instance in WRONG_PIN mode.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.module.R

internal class SharePinDialogFragment : DialogFragment() {

    private lateinit var editTextPin: EditText
    private lateinit var editTextPinContainer: TextInputLayout
    /**
     * Assigned in onActivityCreated and used by the back-press, close and submit handlers.
     */
    private lateinit var callback: Callback
    /**
     * Kept as the Int from Mode.value, the same form in which it travels through the arguments
     * Bundle.
     */
    private var mode = Mode.PIN.value
    private lateinit var buttonSubmit: Button

    enum class Mode(val value: Int) { PIN(1), WRONG_PIN(2) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to PIN when there are no arguments or no mode key.
        mode = arguments?.getInt(ARG_MODE, Mode.PIN.value) ?: Mode.PIN.value

        val theme = R.style.Cloud_Theme_Android_Material_Dialog

        return object : Dialog(requireActivity(), theme) {
            /**
             * Only reports the cancel without calling super, so the dialog stays open until the
             * parent dismisses it.
             */
            override fun onBackPressed() {
                callback.onCanceled()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cloud_dialog_share_pin, container, false)
    }

    override fun onViewCreated(dialogView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(dialogView, savedInstanceState)
        editTextPinContainer = dialogView.findViewById(R.id.edittext_pin_password_container)
        editTextPin = dialogView.findViewById(R.id.edittext_password)
        // Blocks the fullscreen extract editor and shows a Done key, which the listener below
        // turns into a submit.
        editTextPin.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
        editTextPin.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                positiveButtonClicked()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        editTextPin.requestFocus()
        editTextPin.requestFocusFromTouch()

        val closeButton = dialogView.findViewById<ImageButton>(R.id.button_pin_close)
        closeButton.setOnClickListener {
            callback.onCanceled()
            // Allowing state loss lets the close button work even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }

        buttonSubmit = dialogView.findViewById(R.id.button_pin_submit)

        buttonSubmit.apply {
            setOnClickListener { positiveButtonClicked() }
        }

        // This runs after buttonSubmit is bound, because setWrongPinUI enables it.
        if (mode == Mode.WRONG_PIN.value) setWrongPinUI()

        SoftwareKeyboardManager.showSoftwareKeyboard(requireContext(), editTextPin)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing these flags lets the dialog window work with the input method, so the keyboard
        // requested in onViewCreated can appear.
        dialog!!.window!!.apply {
            clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // Throws if there is no parent fragment or if the parent does not implement Callback.
        callback = parentFragment as Callback
    }

    private fun positiveButtonClicked() {
        // Empty input is ignored: the button stays enabled and no callback fires.
        if (editTextPin.text.isNotEmpty()) {
            // Disabled so repeated taps or Done presses cannot send the same PIN twice; only
            // setWrongPinUI enables it again.
            buttonSubmit.isEnabled = false
            callback.onPinEntered(editTextPin.text.toString())
        }
    }

    /**
     * Meant for a dialog whose view already exists: it tints the field red, shakes it and replaces
     * the hint with a wrong-PIN message.
     */
    fun setWrongPinUI() {
        buttonSubmit.isEnabled = true
        ViewCompat.setBackgroundTintList(editTextPin, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.general_red_H2)))
        val shake = AnimationUtils.loadAnimation(context, R.anim.cloud_shake)
        editTextPin.startAnimation(shake)
        editTextPinContainer.hint = getString(R.string.cloud_external_share_dialog_wrong_pin)
        editTextPinContainer.defaultHintTextColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.general_red_H2))
    }

    interface Callback {
        fun onPinEntered(pin: String)
        fun onCanceled()
    }

    companion object {
        const val TAG = "SharePinDialogFragment"
        private const val ARG_MODE = "mode"

        fun newInstance(mode: Int = Mode.PIN.value): SharePinDialogFragment {
            val dialogFragment = SharePinDialogFragment()
            val args = Bundle()
            args.putInt(ARG_MODE, mode)
            dialogFragment.arguments = args
            // Not cancelable, so the only ways out are back press or the close button, and both
            // report onCanceled.
            dialogFragment.isCancelable = false
            return dialogFragment
        }
    }
}
