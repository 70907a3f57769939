package com.meltarix.portal.android.mail.compose.ui.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import timber.log.Timber;

/**
 * It can be used in two modes - indeterminate (spinner), and horizontal (progress bar).
 */
public class ProgressDialogFragment extends DialogFragment {
    /** Message for indeterminate progress dialog */
    public static final String ARG_MESSAGE = "message";

    /** Title for progress dialog */
    public static final String ARG_TITLE = "title";

    /** If specified, the progress dialog will use a progress bar instead of a spinner */
    public static final String ARG_DETERMINATE = "determinate";

    /** Internal resource id for invalid text */
    private static final int NO_TEXT = -1;

    /** If specified use progress bar instead of spinner */
    private boolean determinate = false;

    /** String resource id for dialog message */
    private int message;

    /** String resource id for dialog title */
    private int title;

    /** Dialog */
    private ProgressDialog progressDialog;

    /** Listener for canceled progress dialog */
    private DialogInterface.OnCancelListener onCancelListener;
    public static final String TAG = "progressdialog";

    /**
     * Factory method to instantiate the progress dialog without a title.
     *
     * @param messageId Message for indeterminate progress dialog
     * @param useDeterminateDialog If specified the progress dialog will use a progress bar
     *                             instead of a spinner
     * @return ProgressDialogFragment instance
     */
    public static ProgressDialogFragment newInstance(int messageId, boolean useDeterminateDialog) {
        // NO_TEXT as title makes onCreateDialog skip setTitle, so no title is shown.
        return ProgressDialogFragment.newInstance(NO_TEXT, messageId, useDeterminateDialog);
    }

    /**
     * Factory method to instantiate the progress dialog.
     *
     * @param title The title for the dialog's title bar
     * @param messageId Message for indeterminate progress dialog
     * @param useDeterminateDialog If specified the progress dialog will use a progress bar
     *                             instead of a spinner
     * @return ProgressDialogFragment instance
     */
    public static ProgressDialogFragment newInstance(int title, int messageId,
            boolean useDeterminateDialog) {
        ProgressDialogFragment frag = new ProgressDialogFragment();

        Bundle args = new Bundle();

        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, messageId);
        args.putBoolean(ARG_DETERMINATE, useDeterminateDialog);

        frag.setArguments(args);
        // The retained instance keeps the progressDialog reference and cancel listener across
        // configuration changes; onDestroyView relies on this.
        frag.setRetainInstance(true);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null for instances made through newInstance; a plain
        // constructor call fails here.
        title = getArguments().getInt(ARG_TITLE);
        message = getArguments().getInt(ARG_MESSAGE);
        determinate = getArguments().getBoolean(ARG_DETERMINATE, false);
    }

    /**
     * Create instance of progress dialog
     * @param savedInstanceState Saved instance state
     * @return ProgressDialog instance
     */
    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());

        if (title != NO_TEXT) {
            progressDialog.setTitle(title);
        }

        // message must be a valid string resource; unlike title there is no NO_TEXT guard for it.
        progressDialog.setMessage(getString(message));
        // Determinate mode shows a cancelable horizontal bar; the spinner mode cannot be cancelled
        // by the user.
        progressDialog.setIndeterminate(!determinate);
        if (determinate) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setCancelable(true);
        } else {
            setCancelable(false);
        }
        // DialogFragment replaces this listener with its own after the dialog is built, so the
        // listener is also invoked from onCancel.
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
    }

    @Override
    public void dismiss() {
        // progressDialog is only set in onCreateDialog, so it may be null if the dialog does not
        // exist yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Update message in progress dialog.
     *
     * @param msg Message string
     */
    public void setMessage(String msg) {
        if (progressDialog == null) {
            return;
        }
        progressDialog.setMessage(msg);
    }

    /**
     * Update progress in progress dialog.
     *
     * @param value The new progress value.
     */
    public void setProgress(int value) {
        // Setting a value switches the dialog to determinate so the progress becomes visible, even
        // if it started as a spinner.
        if (progressDialog == null) {
            return;
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(value);
    }

    @Override
    public void onDestroyView() {
        // With a retained instance the dialog's dismiss listener is cleared here so destroying the
        // view does not dismiss the dialog along with it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager fragmentManager, String dialog) {
        // Showing after the host saved its state throws IllegalStateException; it is logged and
        // the dialog is simply not shown.
        try {
            super.show(fragmentManager,dialog);
        } catch (IllegalStateException e) {
            Timber.w(e,"trying to show progressdialog");
        }
    }
}
