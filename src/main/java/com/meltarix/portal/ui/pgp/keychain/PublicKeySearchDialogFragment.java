/*
 * Shows a dialog that asks for an email address, looks up a public PGP key for it in a public
 * directory service, and hands the result to a key import dialog. Tapping OK in the dialog built
 * by onCreateDialog runs onClick, which starts SearchKeyTask. Its doInBackground fetches the key
 * over the account's MailCommunicator and copies it into a temporary file. onPostExecute then runs
 * on the main thread and either shows the error text or parses that file in showKeyImportDialog.
 * The temporary file is deleted once parsing ends, whatever the outcome, and accountId and
 * keyManager must be set through newInstance before the dialog is used.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.TrinityPGPPublicDirectoryServiceController;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class PublicKeySearchDialogFragment extends AbstractDialogFragment
        implements DialogInterface.OnClickListener {
    public static final String TAG = "PublicKeySearchDialogFragment";
    /**
     * Prefix for File.createTempFile; with a null suffix Java appends .tmp, and the file is
     * created in the default temporary directory.
     */
    private static final String TMP_PUBLIC_KEY_FILE = "importedPublicKey";

    /**
     * Set only by newInstance and not kept in arguments. When the system rebuilds the fragment
     * through the no-argument constructor, accountId is 0 and keyManager null, which is why
     * onClick checks keyManager.
     */
    private long accountId;
    private KeyManager keyManager;
    private EditText editText;
    private ProgressBar progressBar;
    /**
     * Filled by the constructor's inject call, before any lifecycle method runs.
     */
    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * Writes the fields directly rather than through a Bundle, so these values do not survive
     * recreation (see accountId).
     */
    public static PublicKeySearchDialogFragment newInstance(final long accountId, final KeyManager keyManager) {
        PublicKeySearchDialogFragment fragment = new PublicKeySearchDialogFragment();
        fragment.accountId = accountId;
        fragment.keyManager = keyManager;
        return fragment;
    }

    /**
     * Injects preferences and mailCommunicatorProvider from the application component as soon as
     * the object exists, including when the system rebuilds the fragment with this constructor.
     */
    public PublicKeySearchDialogFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Activity activity = getActivity();
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
        // Inflated with a null root because the dialog builder takes the view. editText and
        // progressBar are kept for onClick and SearchKeyTask.
        View view = activity.getLayoutInflater().inflate(R.layout.pgp_key_search, null);
        editText = (EditText) view.findViewById(R.id.key_search_edittext);
        progressBar = (ProgressBar) view.findViewById(R.id.key_search_progressbar);
        dialogBuilder.setView(view)
                .setTitle("Search for key in the public directory")
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null);
        return dialogBuilder.create();
    }

    /**
     * The which argument is never checked, because only the positive button is wired to this
     * listener.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        FragmentActivity activity = getActivity();
        // getActivity() returns null once the fragment is detached; returning here means no search
        // starts.
        if (activity == null) {
            Timber.w("Activity is null. Probably activity which opened dialog is already terminated");
            return;
        }
        if (keyManager == null) {
            Timber.w("Key manager is null. Probably dialog was recreated by the system");
            return;
        }
        // Shown before the task starts; onPostExecute hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // Sent to the directory lookup exactly as typed, with no trimming or empty check.
        String email = editText.getText().toString();
        // The Account is looked up on the main thread; in the background its UUID selects the
        // MailCommunicator.
        Account account = preferences.getAccount(accountId);
        new SearchKeyTask(account, activity, email, keyManager, progressBar).execute();
    }

    /**
     * Takes its own references to activity, keyManager and progressBar at click time. The
     * exception field is its failure signal: doInBackground returns null only after setting it.
     */
    private class SearchKeyTask extends AsyncTask<Void, Void, File> {
        Account account;
        FragmentActivity activity;
        String email;
        KeyManager keyManager;
        Exception exception;
        ProgressBar progressBar;

        SearchKeyTask(Account account, FragmentActivity activity, String email, KeyManager keyManager, ProgressBar progressBar) {
            super();
            this.account = account;
            this.activity = activity;
            this.email = email;
            this.keyManager = keyManager;
            this.progressBar = progressBar;
        }

        @Override
        protected File doInBackground(final Void... params) {
            InputStream pgpPublicKeyInputStream = null;
            try {
                // The task's own activity reference is used as context, so this works even if the
                // fragment is detached by the time this background work runs.
                MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                // The controller talks to the directory through a dedicated network communicator
                // created from the account's MailCommunicator.
                TrinityPGPPublicDirectoryServiceController controller = new TrinityPGPPublicDirectoryServiceController(activity, mailCommunicator.createPgpDirectoryNetworkCommunicator());
                // The lookup returns a pair whose second element is the key stream. The account id
                // passed here comes from keyManager, not from the fragment's accountId.
                pgpPublicKeyInputStream = controller.getPublicKeyFromPublicDirectoryByEmail(email, keyManager.getAccountId()).second;
                return saveStreamToTmpFile(pgpPublicKeyInputStream);
            } catch (AccountUnavailableException | IOException | RequestException e) {
                exception = e;
                return null;
            } finally {
                // Runs on every path, including when the lookup threw and the stream variable is
                // still null.
                Io.closeQuietly(pgpPublicKeyInputStream);
            }
        }

        @Override
        protected void onPostExecute( final File publicKey) {
            // On failure publicKey is null, so the exception must be checked first; when no
            // exception is set, the file was written.
            if (exception != null) {
                String message = exception.getMessage();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                showKeyImportDialog(publicKey);
            }
            // Both branches end by hiding the progress bar and dismissing the search dialog if the
            // fragment still has one.
            progressBar.setVisibility(View.INVISIBLE);
            Dialog dialog = PublicKeySearchDialogFragment.this.getDialog();
            if(null != dialog) {
                dialog.dismiss();
            }
        }

        private void showKeyImportDialog(final File publicKeyFile) {
            // The cast requires the host activity to be a BaseActivity. The snackbar view may be
            // null, so every snackbar below is guarded.
            View viewForSnackbar = ((BaseActivity) activity).getViewForSnackbar();
            FileInputStream keyInput = null;
            try {
                keyInput = new FileInputStream(publicKeyFile);
                // Parses every key ring in the file; read failures surface as IOException and go
                // to the catch below.
                List<PGPKeyRingWrapper> keyRings = PGPKeyRingCollectionWrapper.read(keyInput).getKeyRings();
                if (keyRings.isEmpty()) {
                    if (viewForSnackbar != null) {
                        ColoredSnackbar.make(viewForSnackbar, R.string.pgp_public_key_import_failed, Snackbar.LENGTH_LONG).show();
                    }
                } else if (keyRings.size() != 1 || !"public".equals(keyRings.get(0).getMasterKey().getType())) {
                    if(viewForSnackbar != null) {
                        ColoredSnackbar.make(viewForSnackbar, R.string.pgp_key_import_only_one_key, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // The import dialog gets the fragment's accountId and the single ring, and is
                    // shown on the activity's fragment manager.
                    PublicKeyImportDialogFragment.newInstance(accountId, keyRings.get(0)).show(activity.getSupportFragmentManager(), "PublicKeyImportDialogFragment");
                }
            } catch (IOException e) {
                if(viewForSnackbar != null) {
                    ColoredSnackbar.make(viewForSnackbar, R.string.pgp_public_key_read_failed, Snackbar.LENGTH_LONG).show();
                }
                Timber.i(e,"Error while trying to read public key");
            } finally {
                Io.closeQuietly(keyInput);
                // Deletion runs on every branch, so the temporary file does not outlive this
                // method; the result is only logged.
                boolean deleted = publicKeyFile.delete();
                Timber.v("delete file %s", deleted);
            }
        }

        /**
         * The output stream is closed in finally, and an IOException from creating or copying the
         * file propagates to doInBackground's catch. The input stream stays open here and is
         * closed by doInBackground.
         */
        private File saveStreamToTmpFile(final InputStream nis) throws IOException {
            FileOutputStream publicKeyOutputStream = null;
            File publicKeyFile = File.createTempFile(TMP_PUBLIC_KEY_FILE, null);
            try {
                publicKeyOutputStream = new FileOutputStream(publicKeyFile);
                IOUtils.copy(nis, publicKeyOutputStream);
            } finally {
                Io.closeQuietly(publicKeyOutputStream);
            }
            return publicKeyFile;
        }
    }
}
