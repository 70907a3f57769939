package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.module.R;

import timber.log.Timber;

/**
 * Displays a progress dialog.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Argument containing the title of the progress dialog.
     */
    public static final String ARG_TITLE = "title";

    /**
     * Argument containing the message of the progress dialog.
     */
    public static final String ARG_MESSAGE = "message";

    /**
     * Argument containing the determinate mode flag, the inverse of
     * {@link ProgressDialog#setIndeterminate(boolean)}.
     */
    public static final String ARG_DETERMINATE = "determinate";

    /**
     * Fragment tag to show this fragment.
     */
    public static final String TAG = "progressdialog";

    private String title;

    private CharSequence message;

    /**
     * Defaults to an indeterminate spinner when the argument is absent.
     */
    private boolean determinate = false;

    private ProgressDialog progressDialog;

    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * Creates a ProgressDialogFragment object and a bundle for the data, which will be shown from
     * then.
     *
     * @param title       The title, which will be shown in the dialog.
     * @param message     The message, which will be shown in the dialog.
     * @param determinate if set, a horizontal, cancelable progress bar is shown
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment newInstance(String title, String message, boolean determinate) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_DETERMINATE, determinate);
        progressDialogFragment.setArguments(args);
        // Retained so the dialog survives rotation together with the retained fragment that shows
        // it.
        progressDialogFragment.setRetainInstance(true);
        return progressDialogFragment;
    }

    /**
     * Creates an indeterminate, not cancelable ProgressDialogFragment with the default title and
     * message.
     *
     * @param resources Application resources
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment newInstance(Resources resources) {
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment
                .newInstance(resources.getString(R.string.cloud_async_title),
                        resources.getString(R.string.cloud_txt_please_wait), false);
        // Not cancelable by default; only the determinate mode turns cancelling on in
        // onCreateDialog.
        progressDialogFragment.setCancelable(false);
        return progressDialogFragment;
    }

    /**
     * Reads the title, message and determinate mode from the arguments.
     *
     * @param savedInstanceState the saved state of the fragment
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE);
        message = getArguments().getString(ARG_MESSAGE);
        determinate = getArguments().getBoolean(ARG_DETERMINATE, false);
    }

    /**
     * Creates and shows the progress dialog.
     *
     * @param savedInstanceState the saved state of the fragment
     * @return the created dialog as a progress dialog.
     */
    @Override
    public ProgressDialog onCreateDialog(final Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Determinate mode shows real progress, so the dialog is indeterminate exactly when the
        // flag is false.
        progressDialog.setIndeterminate(!determinate);

        if (determinate) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setCancelable(true);
        }

        // The listener must be set before the dialog is created; setting it later through
        // setCancelListener does not reach an existing dialog.
        progressDialog.setOnCancelListener(onCancelListener);

        progressDialog.show();
        return progressDialog;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
    }

    /**
     * Dismisses the dialog, allowing state loss.
     */
    @Override
    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Only valid after onCreateDialog; before that progressDialog is null.
     */
    public void setMessage(String message) {
        progressDialog.setMessage(message);
    }

    public void setProgress(int progress) {
        // Any progress update switches the dialog out of indeterminate mode, even one that started
        // as a spinner.
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(progress);
    }

    @Override
    public void onDestroyView() {
        // keeps the retained dialog from being dismissed when the view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after the host saved its state throws IllegalStateException; the dialog is then
        // skipped and only logged.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException exception) {
            Timber.w(exception, "trying to show downloaded file too late");
        }
    }
}
