/*
 * Shows a fixed error dialog with a retry button and an acknowledge button. Each button casts the
 * hosting activity to the nested Listener and calls retrySaveAndFinish or ignoreAndFinish, so a
 * host that does not implement Listener makes the click throw ClassCastException. No arguments or
 * state are kept.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

public class SaveOnFinishErrorDialogFragment extends DialogFragment {
    
    public static SaveOnFinishErrorDialogFragment newInstance() {
        return new SaveOnFinishErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Android_Material_AlertDialog);
        builder.setTitle(R.string.cloud_sharing_confirmation_dialog_error_saving_title)
                .setMessage(R.string.cloud_sharing_confirmation_dialog_error_saving_description)
                .setPositiveButton(R.string.cloud_sharing_confirmation_dialog_error_saving_retry,
                        (dialog, whichButton) -> ((Listener) getActivity()).retrySaveAndFinish())
                .setNegativeButton(R.string.cloud_sharing_confirmation_dialog_error_saving_ok,
                        (dialog, whichButton) -> ((Listener) getActivity()).ignoreAndFinish());
        return builder.create();
    }

    /**
     * Package-private, so only classes in this package can implement it as the host activity.
     */
    interface Listener {
        void retrySaveAndFinish();
        void ignoreAndFinish();
    }
}
