package com.meltarix.portal.ui.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import timber.log.Timber;

/**
 * Progress Dialog. A dialog fragment for showing a progress dialog with spinning progress bar. Does its best to survive
 * orientation change.
 */
public class GenericProgressDialogFragment extends DialogFragment {

    /**
     * the argument used to specify the dialog title.
     */
    public static final String ARG_TITLE = "title";

    /**
     * the argument used to specify the dialog message.
     */
    public static final String ARG_MESSAGE = "message";

    /**
     * the argument used to signal that this dialog should be determinate.
     */
    public static final String ARG_DETERMINATE = "determinate";

    /**
     * the tag used by this fragment.
     */
    public static final String TAG = "progressdialog";

    private ProgressDialog progressDialog;

    private DialogInterface.OnCancelListener onCancelListener;
    private int title;
    private int message;
    private boolean determinate = false;

    /**
     * Create a new instance of {@link GenericProgressDialogFragment}.
     *
     * @param title       GenericProgressDialogFragment's title.
     * @param message     GenericProgressDialogFragment's message.
     * @param determinate if the dialog is determinate.
     * @return instance of {@link GenericProgressDialogFragment}.
     */
    public static GenericProgressDialogFragment newInstance(int title, int message,
        boolean determinate) {
        GenericProgressDialogFragment dialog = new GenericProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TITLE, title);
        bundle.putInt(ARG_MESSAGE, message);
        bundle.putBoolean(ARG_DETERMINATE, determinate);
        dialog.setArguments(bundle);
        // The retained instance keeps progressDialog and the cancel listener across orientation
        // changes.
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // The arguments are assumed to be present. They are only set by newInstance, so other
        // constructions fail here.
        title = arguments.getInt(ARG_TITLE);
        message = arguments.getInt(ARG_MESSAGE);
        determinate = arguments.getBoolean(ARG_DETERMINATE, false);
    }

    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        // Title and message are resource ids. A message of 0 would make getString fail.
        progressDialog.setTitle(title);
        progressDialog.setMessage(getString(message));
        // Only a determinate dialog gets a horizontal bar and can be cancelled. A spinning dialog
        // blocks until dismissed.
        progressDialog.setIndeterminate(!determinate);

        if (determinate) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setCancelable(true);
        } else {
            setCancelable(false);
        }

        // setCancelListener must be called before the dialog is created, otherwise this passes
        // null.
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * @param onCancelListener the oncancelListener to call when the dialog is aborted.
     */
    public void setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }


    @Override
    public void dismiss() {
        // This depends on onCreateDialog having run. Dismissing before the dialog exists throws on
        // the null progressDialog.
        progressDialog.dismiss();
        super.dismiss();
    }

    /**
     * @param optionalMessage the optional message displayed under the title.
     */
    public void setMessage(String optionalMessage) {
        progressDialog.setMessage(optionalMessage);
    }


    /**
     * @param counter the counter that will be shown by the dialog.
     */
    public void setProgress(int counter) {
        // Any progress update switches the dialog to determinate, even when it was created
        // indeterminate.
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(counter);
    }

    @Override
    public void onDestroyView() {
        // Detach the dismiss listener when the instance is retained.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Showing after the state has been saved throws. The attempt is logged and dropped
            // instead of crashing.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Timber.w(e, "trying to show progressdialog");
        }
    }
}
