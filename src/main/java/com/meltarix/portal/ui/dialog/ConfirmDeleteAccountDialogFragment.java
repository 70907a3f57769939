/*
 * Asks the user to confirm deleting an account, using GenericDialogFragment for the dialog itself.
 * newInstance resolves the title, a message containing the account name, and the button labels
 * into the generic arguments bundle, then adds the account UUID. onCreate reads the UUID back.
 * onAttach takes the host as the listener if it implements AccountDeletionConfirmationListener. A
 * positive click runs the base handling and then passes the UUID to that listener.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

public class ConfirmDeleteAccountDialogFragment extends GenericDialogFragment {

    public static final String TAG = "dialog_delete_account";

    public static final String ACCOUNT_ID = "accountId";
    public static final String ACCOUNT_UUID = "accountUuid";

    private String accountUuid;

    private AccountDeletionConfirmationListener accountDeletionConfirmationListener;

    public static ConfirmDeleteAccountDialogFragment newInstance(String accountUuid, String accountName) {

        // The fragment is not attached yet, so strings come from the application context. They are
        // stored as finished text in the arguments and are not looked up again later.
        Context appContext = ComponentProvider.getApplicationComponent().getApplicationContext();
        ConfirmDeleteAccountDialogFragment fragment = new ConfirmDeleteAccountDialogFragment();

        Bundle args = GenericDialogFragment.getGenericArgsBundle(
                appContext.getString(R.string.dialog_confirm_delete_title),
                appContext.getString(R.string.account_delete_dlg_instructions_fmt, accountName),
                appContext.getString(android.R.string.ok),
                appContext.getString(android.R.string.cancel),
                true
        );
        // The UUID goes into the same bundle as the generic dialog arguments, so it survives
        // recreation along with them.
        args.putString(ACCOUNT_UUID, accountUuid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountUuid = getArguments().getString(ACCOUNT_UUID);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener causes no error; OK then only runs the base
        // behaviour.
        if (context instanceof AccountDeletionConfirmationListener) {
            accountDeletionConfirmationListener = (AccountDeletionConfirmationListener) context;
        }
    }

    @Override
    protected void onPositiveButtonClicked() {
        // The base handling runs first, then the listener is told which account to delete.
        super.onPositiveButtonClicked();
        if (accountDeletionConfirmationListener != null) {
            accountDeletionConfirmationListener.onAccountDeletionConfirmed(accountUuid);
        }

    }

    public interface AccountDeletionConfirmationListener {
        void onAccountDeletionConfirmed(String accountUuid);
    }
}
