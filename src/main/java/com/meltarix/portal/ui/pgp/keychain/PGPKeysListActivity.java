/*
 * Lists an account's key rings from a KeyManager cursor loader, counts how many private rings lead
 * the cursor, and opens the details screen for a tapped ring. It also drives key sync through
 * PgpIntentService, both on every resume and from the sync menu item. startSync picks between
 * syncing with a known password, prompting for one when the changelog is dirty, and only checking
 * whether a sync is needed. The password sits in a PrivateKeyPasswordDelegate and is restored from
 * saved state. The prompt callbacks feed back into startSync, and the progress view on the sync
 * item is hidden when a sync result event arrives or the prompt is cancelled. After returning from
 * the details screen the activity finishes if no private key remains. A hidden debug action
 * imports key files from external storage on the executor.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.adapter.ItemClickListener;
import com.meltarix.android.pgp.adapter.KeyRingAdapter;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.service.pgp.PgpKeySyncResultEvent;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This class is the main entrypoint to key management. Lists the key rings in a RecyclerView
 * using a KeyRingAdapter backed by the KeyManager's key ring loader.
 */
public class PGPKeysListActivity
        extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        ItemClickListener,
        PrivateKeyPasswordHandler, PublicKeyImportDialogFragment.Listener {

    /**
     * Single loader, so onCreateLoader ignores the id it is given.
     */
    private static final int LOADER_ID = 3001;
    /**
     * Bundle key under which the current private key password is kept across recreation.
     */
    public static final String PRIVATE_KEY_PASSWORD_KEY = "PRIVATE_KEY_PASSWORD";

    /**
     * Request code for the details screen, checked in onActivityResult.
     */
    private static final int REQ_DETAILS = 1001;

    public static final String LOGTAG = PGPKeysListActivity.class.getSimpleName();
    /**
     * Result code set by the details screen's delete dialog after a removal.
     */
    public static final int RESULT_DELETED = 10;

    /**
     * Same string as PGPKeysDetailsActivity.ACCOUNTID_KEY, so the details screen reads the account
     * id put under this key.
     */
    public static final String ACCOUNTID_KEY = "account_id";

    private KeyRingAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays null until the menu is created, which is why both progress helpers check it before
     * use.
     */
    private MenuItem mSyncMenuItem;

    private KeyManager keyManager;

    @Inject
    ExecutorService executorService;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Tracker trackerHelper;

    @Inject
    Preferences preferences;

    @Inject
    MailComposeStarter mailComposeStarter;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen first: trackerHelper is used at the end of onCreate and
        // accountProviderClient when the menu is built.
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.pgp_keyring_list);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.key_list_coordinator);
        final RecyclerView list = (RecyclerView) findViewById(R.id.keyring_list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // accountId is set before the KeyManager and the password delegate are built from it.
        accountId = getIntent().getLongExtra(ACCOUNTID_KEY, -333);
        keyManager = KeyManager.fromAccountId(accountId);
        adapter = new KeyRingAdapter(this);

        list.setAdapter(adapter);
        final String password;
        // On recreation the saved password, possibly null, is handed to the delegate so the user
        // is not asked again; a fresh start has no password.
        if (savedInstanceState != null) {
            password = savedInstanceState.getString(PRIVATE_KEY_PASSWORD_KEY, null);
        } else {
            password = null;
        }
        setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(this, accountId, password));
        //now we can initialize the cursorLoader.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        trackerHelper.callTracker(MailTrackerSections.PGP_KEY_MANAGEMENT_OPENED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whatever password is current, including null.
        outState.putString(PRIVATE_KEY_PASSWORD_KEY, getPrivateKeyPassword());
    }

    @Override
    protected void performKeySyncEvent(final PgpKeySyncResultEvent event) {
        // Clears the sync spinner before the base class handles the result event.
        hideProgressIndicator();
        super.performKeySyncEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //get user data asap.
        startSync(getApplicationContext(), accountId, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pgp_list_menu, menu);
        mSyncMenuItem = menu.findItem(R.id.sync_key);

        // The sync item is shown only when key sync is enabled for the account;
        // onPrepareOptionsMenu re-evaluates this each time.
        final boolean isPgpSyncEnabled = accountProviderClient.isPGPKeySyncEnabled(accountId);
        mSyncMenuItem.setVisible(isPgpSyncEnabled);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Constant false, so the import and search debug items stay hidden and their branches
        // below are reachable only if the items become visible.
        final boolean importKeysEnabled = false;
        menu.findItem(R.id.import_pgp_keys).setVisible(importKeysEnabled);
        menu.findItem(R.id.debug_search_key).setVisible(importKeysEnabled);

        final boolean addBookSync = accountProviderClient.isPGPKeySyncEnabled(accountId);
        menu.findItem(R.id.sync_key).setVisible(addBookSync);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.import_pgp_keys) {
            debugImportKeys();
            return true;
        } else if (item.getItemId() == R.id.debug_search_key) {
            //DEBUG ONLY
            final FragmentManager supportFragmentManager = getSupportFragmentManager();
            PublicKeySearchDialogFragment.newInstance(accountId, keyManager)
                    .show(supportFragmentManager, "PublicKeySearchDialogFragment");
            return true;
        } else if (item.getItemId() == R.id.sync_key) {
            // A sync started by hand asks for errors to be reported.
            startSync(getApplicationContext(), accountId, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void debugImportKeys() {

        // File reading and key import run on the injected executor; every Toast is posted back
        // with runOnUiThread.
        executorService.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        final File sdcard = Environment.getExternalStorageDirectory();
                        // Reads from a directory named keys/ plus the account's email address
                        // under external storage.
                        final File directoryToImport = new File(
                                sdcard,
                                "keys/" + preferences.getAccount(accountId).getEmail());
                        if (directoryToImport.exists()) {
                            runOnUiThread(
                                    () -> Toast.makeText(
                                            PGPKeysListActivity.this,
                                            "Importing keys from: " + directoryToImport.getPath(),
                                            Toast.LENGTH_SHORT).show());

                            // listFiles returns null when the path cannot be listed, in which case
                            // the loop is skipped and zero imported files are reported.
                            final File[] files = directoryToImport.listFiles();
                            int numberOfFileImported = 0;
                            if (files != null) {
                                for (File file : files) {
                                    FileInputStream inputStream = null;
                                    try {
                                        inputStream = new FileInputStream(file);
                                        // Each file is imported on its own; a failing file shows
                                        // an error toast and the loop goes on, and the counter
                                        // only grows after a successful import.
                                        KeyManager.fromAccountId(accountId).importStream(
                                                PGPKeysListActivity.this,
                                                inputStream,
                                                true);
                                        numberOfFileImported++;
                                    } catch (PrettyGoodException | IOException e) {
                                        Timber.e(e, "Error importing keys");
                                        final String path = file.getPath();

                                        runOnUiThread(
                                                () -> Toast.makeText(
                                                        PGPKeysListActivity.this,
                                                        "Error reading file  " + path,
                                                        Toast.LENGTH_SHORT).show());

                                    } finally {
                                        // Closes the stream whether or not the import succeeded.
                                        Io.closeQuietly(inputStream);
                                    }
                                }
                            }
                            // Copied into an effectively final local so the lambda can capture it.
                            final int numberFinal = numberOfFileImported;
                            runOnUiThread(
                                    () -> Toast.makeText(
                                            PGPKeysListActivity.this,
                                            String.format(
                                                    "Imported %s files",
                                                    numberFinal),
                                            Toast.LENGTH_SHORT).show());
                        } else {
                            runOnUiThread(() -> Toast.makeText(
                                    PGPKeysListActivity.this,
                                    "Directory not found" + directoryToImport.getPath(),
                                    Toast.LENGTH_LONG).show());

                        }
                    }
                });
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return keyManager.getKeyRingLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Rows are expected with private rings first; counting stops at the first row that is not
        // private. Example: types private, private, public gives a count of 2, breaking on the
        // third row. A null type also ends the count.
        int privateCount = 0;
        if (data != null) {
            // private key rings come first; count them
            while (data.moveToNext()) {
                final String type = data.getString(data.getColumnIndex("type"));
                if (type != null && type.contains("private")) {
                    privateCount++;
                } else {
                    break;
                }
            }
            // moveToFirst followed by moveToPrevious leaves the cursor before the first row, where
            // a fresh cursor starts, so the adapter reads from the beginning.
            data.moveToFirst();
            data.moveToPrevious();
        }

        adapter.changeCursor(data);
        // The count is set after the cursor so the adapter has both for the same data.
        adapter.setPrivateKeyCount(privateCount);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClicked(final View v, final int position) {
        final Intent intent = new Intent(this, PGPKeysDetailsActivity.class);
        intent.putExtra(ACCOUNTID_KEY, keyManager.getAccountId());
        final Cursor c = adapter.getCursor();
        // The click position is used directly as the cursor row, so adapter positions must match
        // cursor rows one to one.
        c.moveToPosition(position);
        final int masterKeyIdColumn = c.getColumnIndex("key_ring_id");
        final long masterKeyId = c.getLong(masterKeyIdColumn);
        intent.putExtra(PGPKeysDetailsActivity.KEY_RING_ID, masterKeyId);
        // Passes the row's type so the details screen can tell private from public rings.
        intent.putExtra(PGPKeysDetailsActivity.TYPE_KEY, c.getString(c.getColumnIndex("type")));
        startActivityForResult(intent, REQ_DETAILS);
    }

    @Override
    public void onShareOwnPublicKeyClicked() {

        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        // Uses the new compose share intent when it is enabled; otherwise builds the older share
        // intent from the account.
        if (mailComposeStarter.isNewComposeEnabled(context)) {
            Intent intent = mailComposeStarter.createPublicKeyShareIntent(context, accountId);
            startActivity(intent);
        } else {
            startActivity(IntentBuilder.sharePublicKey(context, preferences.getAccount(accountId)));
        }
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any result code from the details screen, including cancel; the activity closes
        // once the account has no private key, for example after the last private ring was
        // deleted.
        if (requestCode == REQ_DETAILS && !keyManager.hasPrivateKey(this)) {
            //returned from the details screen and no private key is present, so exit
            finish();
        }
    }


    @Override
    public void onPrivateKeyPasswordEntered(
            final String password,
            final boolean delete,
            final boolean sync,
            final int error) {
        // The delegate handles the entered password first, then sync restarts with the sync flag
        // passed as reportError.
        getPrivateKeyPasswordDelegate(accountId)
                .onPrivateKeyPasswordEntered(password, delete, sync, error);

        startSync(getApplicationContext(), accountId, sync);
    }

    /**
     * The spinner is shown before the branch. Example: with no password and a dirty changelog, the
     * user is prompted and the method returns with the spinner still showing, until a sync event
     * or a cancel hides it.
     */
    private void startSync(final Context context, final long accountId, final boolean reportError) {
        final String pass = getPrivateKeyPassword();
        showProgressIndicator();
        if (pass != null) {
            PgpIntentService.startActionSync(context, pass, accountId, reportError);
        } else if (keyManager.isChangelogDirty(context)) {
            // A dirty changelog needs the private key password to sync, so the prompt comes first;
            // entering the password calls startSync again.
            this.onAskForPrivateKeyPassword(false, reportError);
            return;
        } else {
            // Without a password and with a clean changelog, the service only checks whether a
            // sync is needed.
            PgpIntentService.startActionCheckIfSyncNeeded(context, accountId, reportError);
        }
    }

    private void hideProgressIndicator() {
        if (mSyncMenuItem != null) {
            mSyncMenuItem.setActionView(null);
        }
    }

    private void showProgressIndicator() {
        if (mSyncMenuItem != null) {
            mSyncMenuItem.setActionView(R.layout.progress_layout);
        }
    }

    @Override
    public void onCancelPrivateKeyPassword(final boolean sync) {
        super.onCancelPrivateKeyPassword(sync);
        // Hides the spinner left by startSync when the prompt is cancelled.
        hideProgressIndicator();
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(final boolean sync) {
        Timber.w("showNoPasswordSnackbar");
        // Shows nothing if the layout is not available.
        if (coordinatorLayout != null) {
            final Snackbar snackbar = ColoredSnackbar.make(
                    coordinatorLayout,
                    R.string.pgp_error_wrong_password,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(
                    R.string.retry_action,
                    (ignore) -> {
                        // Clears the stored password before asking again, so a new prompt starts
                        // from no password.
                        setPrivateKeyPassword(null);
                        this.onAskForPrivateKeyPassword(false, sync);
                    });
            snackbar.show();
        }
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public void showLongSnackBar(final int resourceId) {
        // Long snackbar attached to the same coordinator layout returned by getViewForSnackbar.
        ColoredSnackbar
                .make(coordinatorLayout, resourceId, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public String getScreenName() {
        return "pgp_key_list";
    }

}
