package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.controller.key.KeySync;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.modulecommunicators.PgpServiceNetworkCommunicator;

import de.web.mobile.android.mail.R;

import java.io.File;

import timber.log.Timber;

/**
 * Background task with headless fragment for getting the private key. Should be used to avoid
 * restarting network operations on orientation change or other activity destroy scenarios.
 */

public class PGPKeyDownloadHeadlessFragment extends Fragment {

    interface PGPKeyDownloadListener {

        /**
         * Whenever the asynchronous operation seem to run, this listener is called.
         */
        void onAsyncTaskRunning();

        /**
         * Whenever a run of this fragments failed for sure.
         *
         * @param res error message to be handled
         */
        void onError(int res);

        /**
         * Whenever a run of this fragment actually has been successful.
         *
         * @param keySyncEnabled true when the Key Sync was enabled
         */
        void onSuccessfullyDownloaded(boolean keySyncEnabled);

    }

    public static final String TAG = "PGPKeyDownloadHeadlessFragment";

    private static final String ACCOUNT_ID = "accountId";

    private static final String RECOVERY_KEY = "RecoveryKey";

    private static final String KEY_SYNC_STORAGE = "keysyncstorage";

    private static final String EMAIL_KEY = "email";

    /**
     * These flags keep the outcome so a listener attached after the task ends still gets it in
     * onAttach.
     */
    private boolean wasFinished = false;
    private boolean finishResult = false;
    private boolean keySyncEnabled = false;
    private PGPKeyDownloadListener listener;
    private DownloadKeyTask task;
    private long accountId;
    private String email;

    /**
     * create new instance with required arguments
     *
     * @param recoveryKey the key to be recovered
     * @param accountId the account id
     * @param email the email of the associated account
     * @return the fragment instance
     */
    public static PGPKeyDownloadHeadlessFragment newInstance(final String recoveryKey, final long accountId,
                                                             final String email) {
        final PGPKeyDownloadHeadlessFragment fragment = new PGPKeyDownloadHeadlessFragment();

        final Bundle args = new Bundle();
        args.putString(RECOVERY_KEY, recoveryKey);
        args.putLong(ACCOUNT_ID, accountId);
        args.putString(EMAIL_KEY, email);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * needs to be public because of Fragments.
     */
    public PGPKeyDownloadHeadlessFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Headless fragment -> no ui, retain it.
        setRetainInstance(true);

        // Get arguments from bundle
        final Bundle arguments = getArguments();
        // Without arguments no task is started and the fragment does nothing.
        if (null != arguments) {
            accountId = arguments.getLong(ACCOUNT_ID);
            email = arguments.getString(EMAIL_KEY);
            task = new DownloadKeyTask();
            task.execute(arguments.getString(RECOVERY_KEY));
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host does not implement PGPKeyDownloadListener.
        listener = (PGPKeyDownloadListener) activity;

        if (null != task && task.getStatus() == AsyncTask.Status.RUNNING) {
            if (null != listener) {
                listener.onAsyncTaskRunning();
            }
        }
        // Replays the stored outcome to a newly attached listener; a network-error outcome is
        // replayed as a generic download failure.
        if (null != listener && wasFinished) {
            if (finishResult) {
                listener.onSuccessfullyDownloaded(keySyncEnabled);
            } else {
                listener.onError(R.string.pgp_error_msg_std_fail_download);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks from the background task do not reach a destroyed activity.
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != task && task.getStatus() == AsyncTask.Status.RUNNING) {
            // Runs only on final destroy, since retained fragments are not destroyed on
            // configuration change.
            task.cancel(true);
        }
    }

    private class DownloadKeyTask extends AsyncTask<String, Void, PrivateKeyRecoveryResult> {
        /**
         * Set only when doInBackground catches an exception; onPostExecute uses it to tell network
         * errors from other failures.
         */
        private Exception exception;

        @Override
        protected PrivateKeyRecoveryResult doInBackground(String... strings) {
            final String recoveryKeyString = strings[0];

            PrivateKeyRecoveryResult privateKeyRecoveryResult = null;

            try {
                final Account account = ComponentProvider.getApplicationComponent().getPreferences()
                        .getAccount(accountId);
                // A missing account yields a null result with no exception, reported as a download
                // failure.
                if (null != account) { // if account was not found, result null will be handled afterwards.
                    PgpServiceNetworkCommunicator pgpServiceNetworkCommunicator = ComponentProvider.getApplicationComponent().
                            getMailCommunicatorProvider()
                            .getMailCommunicator(account.getUuid())
                            .createPgpNetworkCommunicator();
                    final TrinityPGPServiceController serviceController = new TrinityPGPServiceController(
                            ComponentProvider.getApplicationComponent().getApplicationContext(), pgpServiceNetworkCommunicator);

                    final KeyManager keyManager = KeyManager.fromAccountId(accountId);

                    privateKeyRecoveryResult = serviceController.downloadAndRecoverKey(recoveryKeyString, keyManager);

                    // result code 1: key recovered
                    if (null != privateKeyRecoveryResult
                            && privateKeyRecoveryResult.getResultCode() == 1) {
                        // Key sync runs only after a successful recovery, on the same background
                        // thread.
                        performKeySync(keyManager, privateKeyRecoveryResult, pgpServiceNetworkCommunicator);
                    }
                }
            } catch (Exception exception) {
                Timber.w(exception, "RetrofitIOException");
                this.exception = exception;
                return null;
            }
            return privateKeyRecoveryResult;
        }

        private void performKeySync(final KeyManager keyManager,
                                    final PrivateKeyRecoveryResult privateKeyRecoveryResult,
                                    final PgpServiceCommunicator pgpServiceNetworkCommunicator) {
            // The application context, since getActivity can be null here if the activity is
            // between instances during recreation.
            final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
            final File keySyncStorage = context.getDir(KEY_SYNC_STORAGE, Activity.MODE_PRIVATE);

            try {
                new KeySync().performSync(context,
                        pgpServiceNetworkCommunicator,
                        keyManager,
                        accountId,
                        privateKeyRecoveryResult.getPassword(),
                        email,
                        keySyncStorage);
            } catch (Exception e) {
                Timber.e(e, "Downsync of public keys, did not work");
            }
        }

        @Override
        protected void onPostExecute(final PrivateKeyRecoveryResult result) {
            // Set before notifying so a later onAttach replays this outcome.
            wasFinished = true;
            if (result == null && null != exception && null != listener) {
                listener.onError(R.string.pgp_error_msg_std_fail_network_error);
            } else if (null != result && result.getResultCode() == 1) {
                finishResult = true;
                keySyncEnabled = result.isPgpKeySyncEnabled();
                if (null != listener) {
                    listener.onSuccessfullyDownloaded(keySyncEnabled);
                }
            } else {
                finishResult = false;
                if (null != listener) {
                    // result code 4: decrypting failed
                    if (null != result && result.getResultCode() == 4) {
                        listener.onError(R.string.pgp_error_msg_std_fail_decrypting);
                    } else {
                        listener.onError(R.string.pgp_error_msg_std_fail_download);
                    }
                }
            }
            // remove this headless fragment once the task is done
            final FragmentManager fragmentManager = PGPKeyDownloadHeadlessFragment.this.getFragmentManager();

            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(PGPKeyDownloadHeadlessFragment.this);
            // Allows state loss, since the activity state may already have been saved.
            ft.commitAllowingStateLoss();
        }
    }

}
