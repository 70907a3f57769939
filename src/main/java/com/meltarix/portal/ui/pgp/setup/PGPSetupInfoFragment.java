/*
 * Shows a notice that PGP setup is not possible and a button that closes the activity, and can
 * also start a server-side check. With ARG_CHECK_PGP_STATE true, onActivityCreated shows
 * LoginProgressFragment, a retained dialog that logs in on an AsyncTask through RESTStore. After a
 * successful login, isPGPSetupPossible is asked again and the answer goes to onLoginSuccessfull. A
 * missing account or a failed login leads to onLoginFailed. The activity then replaces this
 * fragment with one created with false, so no second check starts.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import static com.meltarix.portal.ui.pgp.setup.PGPSetupActivity.ACCOUNTID_KEY;

public class PGPSetupInfoFragment extends Fragment {

    public static final String TAG = "PGPSetupInfoFragment";

    public static final String ARG_CHECK_PGP_STATE = "ARG_CHECK_PGP_STATE";


    /**
     * @param checkPGPState if true the state will be checked on the server side.
     */
    public static PGPSetupInfoFragment newInstance(long accountId, boolean checkPGPState) {
        // The values go into arguments rather than fields, so they survive the fragment being
        // recreated.
        PGPSetupInfoFragment pgpSetupInfoFragment = new PGPSetupInfoFragment();
        Bundle args = new Bundle();
        args.putLong(ACCOUNTID_KEY, accountId);
        args.putBoolean(ARG_CHECK_PGP_STATE, checkPGPState);
        pgpSetupInfoFragment.setArguments(args);
        return pgpSetupInfoFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This assumes the fragment was built by newInstance, since getArguments is null
        // otherwise.
        if (getArguments().getBoolean(ARG_CHECK_PGP_STATE)) {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            // The tag lookup prevents a second dialog when this fragment is recreated, for example
            // after a rotation, while the retained dialog still exists.
            Fragment fragment = fragmentManager.findFragmentByTag(LoginProgressFragment.TAG);
            if (fragment == null) {
                LoginProgressFragment.newInstance(getArguments().getLong(ACCOUNTID_KEY))
                        .show(fragmentManager, LoginProgressFragment.TAG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pgp_fragment_setup_needed, container, false);
        Button closeButton = rootView.findViewById(R.id.btn_pgp_close_info);
        closeButton.setOnClickListener(v -> onCloseButtonClicked());
        return rootView;
    }

    private void onCloseButtonClicked() {
        Activity hostingActivity = getActivity();
        if (hostingActivity != null) {
            hostingActivity.finish();
        }
    }

    public interface PgpCheckLoginCallback {
        void onLoginSuccessfull(boolean pgpEnabled);

        void onLoginFailed();
    }

    /**
     * A progress dialog that owns the login task and reports its result to the activity.
     */
    public static class LoginProgressFragment extends DialogFragment {

        public static final String TAG = "LoginFragment";

        private long accountId;

        private PgpCheckLoginCallback loginCallback;

        public static LoginProgressFragment newInstance(long accountId) {
            LoginProgressFragment fragment = new LoginProgressFragment();
            Bundle args = new Bundle();
            args.putLong(ACCOUNTID_KEY, accountId);
            fragment.setArguments(args);
            return fragment;

        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // -333L is the same fallback the activity uses when no id was passed.
            accountId = getArguments().getLong(ACCOUNTID_KEY, -333L);
            // A retained fragment keeps its instance, and the running LoginTask, across
            // configuration changes, and onCreate is not called again, so the task starts only
            // once.
            setRetainInstance(true);
            LoginTask task = new LoginTask();
            task.execute();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (!(activity instanceof PgpCheckLoginCallback)) {
                throw new IllegalStateException("Parent Activity needs to implement PgpCheckLoginCallback");
            }
            // After recreation, onAttach runs again with the new activity and replaces
            // loginCallback, so onPostExecute reports to the current activity.
            loginCallback = (PgpCheckLoginCallback) activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_with_text_right, null);
            builder.setView(dialogView);
            builder.setTitle(R.string.pgp_setup_check_status_title);
            TextView textView = dialogView.findViewById(R.id.txtMessage);
            textView.setText(R.string.pgp_setup_check_status_text);
            Dialog dialog = builder.create();
            // Only touches outside the dialog are ignored; setCancelable is not called here.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        class LoginTask extends AsyncTask<Void, Void, Boolean> {

            private AccountProviderClient accountProviderClient;

            public LoginTask() {
                // The client is fetched on the thread that creates the task and is used later in
                // onPostExecute.
                accountProviderClient = ComponentProvider.getApplicationComponent().getAccountProviderClient();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
                Account account = preferences.getAccount(accountId);
                if (account != null) {
                    RESTStore restStore = new RESTStore(account);
                    return restStore.doLogin();
                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean loginSuccessful) {
                // State loss is allowed because the task can finish after the activity has saved
                // its state.
                dismissAllowingStateLoss();
                if (loginSuccessful) {
                    // Asked again after the login, and this answer decides whether the code-entry
                    // screen or the info screen follows.
                    boolean pgpEnabled = accountProviderClient.isPGPSetupPossible(accountId);
                    loginCallback.onLoginSuccessfull(pgpEnabled);
                } else {
                    loginCallback.onLoginFailed();
                }
            }
        }

    }

}
