/*
 * Dialog shown after a failed login that offers to send the user to a password editing screen for
 * the affected account. The factory stores the account UUID and an inbox-only flag in the fragment
 * arguments, and onCreate reads them back after injection. The dialog is only shown when a UUID is
 * present, and the positive button opens the edit screen for token-based accounts. On dismissal
 * the hosting activity is told to reset its dialog reference when the flag is set.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.login.ChangePasswordActivity;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

public class SendToSettingsDialogFragment extends GenericDialogFragment {

    public static final String WRONG_PASSWORD_TAG = "WrongPasswordDialogFragment";

    private String accountUUID;
    private boolean inboxOnly;

    @Inject
    Preferences preferences;

    public static DialogFragment newWrongPasswordInstance(@Nullable Account account, Context context) {
        return newInstance(
                account,
                R.string.notification_login_failed_title,
                R.string.wrong_password_dialog_text,
                R.string.goto_account_settings_button_text,
                true,
                context
        );
    }

    /**
     * A null account leaves ACCOUNT_UUID out of the arguments, which makes shouldShowTheDialog
     * return false for this instance.
     */
    private static SendToSettingsDialogFragment newInstance(
            @Nullable Account account, int titleResourceId,
            int messageResourceId, int positiveButtonResourceId, boolean inboxOnly, Context context) {
        SendToSettingsDialogFragment frag = new SendToSettingsDialogFragment();
        Bundle b = getGenericArgsBundle(titleResourceId, messageResourceId, positiveButtonResourceId, 0, true, context);
        if (account != null) {
            b.putString("ACCOUNT_UUID", account.getUuid());
        }
        b.putBoolean("INBOX_ONLY", inboxOnly);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // inboxOnly is only read when a UUID exists; without one it keeps its default of false, so
        // onDismiss will not notify the activity.
        if (getArguments().containsKey("ACCOUNT_UUID")) {
            accountUUID = getArguments().getString("ACCOUNT_UUID");
            inboxOnly = getArguments().getBoolean("INBOX_ONLY", true);
        }
    }

    @Override
    protected boolean shouldShowTheDialog() {
        return getArguments().containsKey("ACCOUNT_UUID");
    }


    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        // The button has an effect only for an account that still exists and uses OAUTH2 or
        // LEGACY_TOKEN authentication; any other method or an unknown UUID leads to no further
        // action here.
        if (!TextUtils.isEmpty(accountUUID)) {
            Account account = preferences.getAccount(accountUUID);
            if (account != null
                    && (account.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2 || account.getAuthenticationMethod() == Account.AuthenticationMethod.LEGACY_TOKEN)) {
                Intent intent = ChangePasswordActivity.createEditPasswordIntent(getActivity(), account);
                requireActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity activity = getActivity();
        // The activity is notified only when it implements SendToSettingsDialogInterface, so any
        // other host is dismissed without a callback.
        if (inboxOnly && activity instanceof SendToSettingsDialogInterface) {
            ((SendToSettingsDialogInterface) activity).resetWrongPasswordDialogInstance();
        }
        super.onDismiss(dialog);
    }

    public interface SendToSettingsDialogInterface {

        void resetWrongPasswordDialogInstance();
    }
}
