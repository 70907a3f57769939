/*
 * Shows a PIN dialog that adds, changes or removes the PIN kept under the "pin" setting, along
 * with the "enablepinprotection" flag. createInstance stores the mode, onCreateDialog hides the
 * fields that mode doesn't use, and OK runs updatePinAfterValidation, which checks the old PIN and
 * the new pair before writing through localLoadSaveManager. A failed check shows a message in
 * pinProblem and leaves the dialog open, and any edit clears the message. The storage manager
 * exists only between onAttach and onDetach.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;

import timber.log.Timber;

public class PinDialogFragment extends DialogFragment implements OnClickListener {

    public static final String TAG = "pin";
    /**
     * Mode values stored under ARG_MODE. Any other value only logs an error, leaves every field
     * visible, and makes OK write nothing.
     */
    public static final int MODE_REMOVE_PIN = 0;
    public static final int MODE_CHANGE_PIN = 1;
    public static final int MODE_ADD_PIN = 2;
    private static final String ARG_MODE = "mode";

    /**
     * Reads and writes the PIN settings. It is created in onAttach and set to null in onDetach, so
     * validation must run while the fragment is attached.
     */
    private FileLoadSaveManager localLoadSaveManager;

    private int mMode;
    EditText pin1;
    EditText pin2;
    TextView pinOldText;
    EditText pinOld;
    TextView pinProblem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        localLoadSaveManager = new FileLoadSaveManager(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        localLoadSaveManager = null;
    }

    /**
     * Create the dialog through this method, because onCreateDialog reads the mode from
     * getArguments() and this is where the mode is put there.
     */
    public static PinDialogFragment createInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);

        PinDialogFragment instance = new PinDialogFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mMode = getArguments().getInt(ARG_MODE);

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.cloud_dialog_pin_preference, null);
        pin1 = layout.findViewById(R.id.EditText_Pin1);
        pin1.setInputType(InputType.TYPE_CLASS_NUMBER);
        pin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pin2 = layout.findViewById(R.id.EditText_Pin2);
        pin2.setInputType(InputType.TYPE_CLASS_NUMBER);
        pin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinOldText = layout.findViewById(R.id.TextView_oldPin);
        pinOld = layout.findViewById(R.id.EditText_oldPin);
        pinOld.setInputType(InputType.TYPE_CLASS_NUMBER);
        pinOld.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Add mode hides the old-PIN row, remove mode hides both new-PIN rows, and change mode
        // shows all three.
        switch (mMode) {
            case MODE_ADD_PIN:
                pinOld.setVisibility(View.GONE);
                pinOldText.setVisibility(View.GONE);
                break;
            case MODE_REMOVE_PIN:
                pin1.setVisibility(View.GONE);
                pin2.setVisibility(View.GONE);
                layout.findViewById(R.id.TextView_Pin1).setVisibility(View.GONE);
                layout.findViewById(R.id.TextView_Pin2).setVisibility(View.GONE);
                break;
            case MODE_CHANGE_PIN:
                break;
            default:
                Timber.e("Unexpected default mode: %d", mMode);
        }

        pinProblem = layout.findViewById(R.id.TextView_PinProblem);
        // OK and Cancel are buttons inside the inflated layout, not AlertDialog buttons, so
        // clicking them does not close the dialog by itself. dismiss is called only on Cancel or
        // after a successful save.
        layout.findViewById(R.id.btn_ok).setOnClickListener(this);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(this);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog).setTitle(R.string.cloud_settings_pin_dialog_title)
                        .setView(layout);

        // Each field gets its own watcher, and typing in any of them clears the previous error
        // text.
        pin2.addTextChangedListener(new PinTextWatcher());
        pin1.addTextChangedListener(new PinTextWatcher());
        pinOld.addTextChangedListener(new PinTextWatcher());

        return builder.create();
    }

    private class PinTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /* Intentionally Empty */
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* Intentionally Empty */
        }

        @Override
        public void afterTextChanged(Editable s) {
            pinProblem.setText(null);
        }
    }

    /**
     * TextUtils.equals compares character content, so an Editable from a field and a stored String
     * match when they hold the same digits. A match also clears pinProblem.
     */
    private boolean checkPinMatches(CharSequence text1, CharSequence text2, int msgRessource) {
        if (TextUtils.equals(text1, text2)) {
            pinProblem.setText(null);
            return true;
        }
        pinProblem.setText(msgRessource);
        return false;
    }

    /**
     * Accepts four or more characters: "123" shows the given error and returns false, while "1234"
     * passes.
     */
    private boolean checkPinLength(CharSequence text1, int msgRessource) {
        if (text1.length() >= 4) {
            return true;
        }
        pinProblem.setText(msgRessource);
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_cancel) {
            dismiss();

        } else if (id == R.id.btn_ok) {
            updatePinAfterValidation();

        } else {
            Timber.e("Unsupported element clicked");
        }
    }

    /**
     * Remove mode dismisses after clearing the PIN. Add and change modes dismiss inside setPin
     * only when the new PIN is valid, so a wrong old PIN or a bad new PIN keeps the dialog open.
     */
    private void updatePinAfterValidation() {
        switch (mMode) {
            case MODE_ADD_PIN:
                setPin();
                break;
            case MODE_REMOVE_PIN:
                if (oldPinIsCorrect()) {
                    disablePin();
                    dismiss();
                }
                break;
            case MODE_CHANGE_PIN:
                if (oldPinIsCorrect()) {
                    setPin();
                }
                break;
            default:
                Timber.e("updatePinAfterValidation unknown mode: %d", mMode);
        }
    }

    private void setPin() {
        // The && short-circuits, so the mismatch check runs only after the length check passes,
        // and only one error message shows at a time.
        if (checkPinLength(pin1.getText(), R.string.cloud_settings_pin_dialog_error_pin_too_short) &&
                checkPinMatches(pin1.getText(), pin2.getText(), R.string.cloud_settings_pin_dialog_error_pin_not_equal)) {
            setPin(pin1.getText());
            dismiss();
        }
    }

    private boolean oldPinIsCorrect() {
        // Compares the entered old PIN with the value stored under "pin"; on a mismatch the
        // old-PIN error is shown.
        return checkPinMatches(pinOld.getText(), localLoadSaveManager.readString("pin", ""), R.string
                .cloud_settings_pin_dialog_error_old_pin_wrong);
    }

    private void disablePin() {
        localLoadSaveManager.writeSetting("enablepinprotection", false);
        localLoadSaveManager.writeSetting("pin", "");
    }

    /**
     * Stores the field's text under "pin", then turns the protection flag on and confirms with a
     * long toast.
     */
    private void setPin(CharSequence text) {
        localLoadSaveManager.writeSetting("pin", text.toString());
        localLoadSaveManager.writeSetting("enablepinprotection", true);
        Toast.makeText(getActivity(), R.string.cloud_settings_pin_changed_toast, Toast.LENGTH_LONG).show();
    }
}
