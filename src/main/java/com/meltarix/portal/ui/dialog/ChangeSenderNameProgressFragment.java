/*
 * Runs a sender-name change for one account behind a progress dialog. newInstance puts the account
 * UUID and the new name into the arguments, and onCreate injects the command factory and
 * preferences before starting the command, so the work begins before the dialog is drawn. When the
 * command reports back, a success or failure toast appears, a parent settings screen is refreshed
 * on success, and the dialog is dismissed. After that, the new name is written to the account and
 * saved. The instance is retained across configuration changes, so one subscription outlives
 * rotation, and onDestroy disposes it.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;
import javax.inject.Inject;

public class ChangeSenderNameProgressFragment extends DialogFragment {

    public static final String TAG = "ChangeSender";
    protected static final String ARGUMENTS_EXTRA_ACCOUNT_UID = "sourceUri";
    protected static final String ARGUMENTS_EXTRA_NEWNAME = "newName";

    @Inject
    CommandFactory commandFactory;
    @Inject
    Preferences preferences;

    private Disposable disposable;

    /**
     * Only the UUID goes into the arguments, not the Account object, so onCreate looks the account
     * up again through preferences. setRetainInstance(true) keeps this instance and its disposable
     * when the activity is recreated.
     */
    public static ChangeSenderNameProgressFragment newInstance(Account account, String newName) {
        ChangeSenderNameProgressFragment changeSenderNameProgressFragment = new ChangeSenderNameProgressFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENTS_EXTRA_ACCOUNT_UID, account.getUuid());
        arguments.putString(ARGUMENTS_EXTRA_NEWNAME, newName);
        changeSenderNameProgressFragment.setArguments(arguments);
        changeSenderNameProgressFragment.setRetainInstance(true);
        return changeSenderNameProgressFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because startChangeNameCommand reads preferences and
        // commandFactory, which are null until it runs.
        ComponentProvider.getApplicationComponent().inject(this);
        // A retained fragment gets onCreate only once, so recreating the activity does not start a
        // second command.
        startChangeNameCommand(getArguments().getString(ARGUMENTS_EXTRA_ACCOUNT_UID), getArguments().getString(ARGUMENTS_EXTRA_NEWNAME));
    }

    protected void startChangeNameCommand(String accountUuid, final String newName) {
        final Account account = preferences.getAccount(accountUuid);
        // An unknown UUID only logs an error and starts nothing, and nothing in this class
        // dismisses the dialog in that case.
        if (account == null) {
            Timber.e("Trying to change Sender name of an account which doesn't exist.");
        } else {
            // The Boolean result chooses between the success and failure paths. The subscription
            // is kept so onDestroy can dispose it. The error consumer only logs; it shows no toast
            // and does not dismiss the dialog.
            disposable = commandFactory.createChangeIdentitiesCommand(account, newName).subscribe(onSuccess -> {
                        Context context = getContext();
                        // The result can arrive while the fragment is detached, so the toast and
                        // dismissal run only when a context, a fragment manager and isAdded are
                        // all present.
                        if (context != null && getFragmentManager() != null && isAdded()) {
                            if (onSuccess) {
                                Toast.makeText(context, R.string.account_settings_sent_name_change_successful, Toast.LENGTH_LONG).show();
                                // Only a parent that is an AccountSettingsFragment is told to
                                // reload the user name preference; under any other host, the toast
                                // alone reports the outcome.
                                if (getParentFragment() instanceof AccountSettingsFragment) {
                                    ((AccountSettingsFragment) getParentFragment()).initUserNamePreference();
                                }
                            } else {
                                Toast.makeText(context, R.string.account_settings_sent_name_change_failed, Toast.LENGTH_LONG).show();
                            }
                            // dismissAllowingStateLoss still works after the activity has saved
                            // its state, where a plain dismiss would throw.
                            dismissAllowingStateLoss();
                        }
                        // These two lines sit outside the attachment check and the success branch,
                        // so the name is set and saved whenever a result arrives, whatever
                        // onSuccess holds.
                        account.setName(newName);
                        account.save(ComponentProvider.getApplicationComponent().getPreferences());
                    },
                    throwable -> Timber.e(throwable, "Error when changing name"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment drops the pending result, so the name is not saved locally if the
        // command finishes after onDestroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View progressView = inflater.inflate(R.layout.progressbar_with_text_right, null);
        builder.setView(progressView);
        builder.setTitle(R.string.account_settings_sent_name_progress_title);
        TextView textView = progressView.findViewById(R.id.txtMessage);
        textView.setText(R.string.account_settings_sent_name_progress_text);
        AlertDialog alertDialog = builder.create();
        // Touching outside the dialog does not cancel it, so the progress stays visible while the
        // command runs. The back key is not blocked here.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
}
