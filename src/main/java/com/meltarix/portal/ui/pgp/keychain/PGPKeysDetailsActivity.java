/*
 * Shows the subkeys and user IDs of one key ring in two lists, and offers deletion of non-private
 * rings through a confirmation dialog. The launching intent supplies the account id, key ring id
 * and a type string. onCreate builds a KeyManager for the account and starts two cursor loaders,
 * and the loader callbacks route each result by loader id into the matching adapter. The delete
 * item opens the nested dialog fragment, which gets the same three values as arguments. On
 * confirmation it removes the ring, clears the account's PGP flag when no private key is left, and
 * finishes the activity with PGPKeysListActivity.RESULT_DELETED.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meltarix.android.pgp.adapter.SubkeysAdapter;
import com.meltarix.android.pgp.adapter.UserIdsAdapter;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

public class PGPKeysDetailsActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra keys read in onCreate; the nested dialog also reuses them as its argument keys.
     */
    public static final String KEY_RING_ID = "master_key";
    public static final String ACCOUNTID_KEY = "account_id";
    public static final String TYPE_KEY = "type";
    /**
     * Distinct loader ids; the three loader callbacks branch on them to pick the query and the
     * adapter.
     */
    private static final int SUBKEYS_LOADER = 4001;
    private static final int USERS_LOADED = 4002;
    private long keyRingId;
    private KeyManager keyManager;
    private SubkeysAdapter subkeysAdapter;
    private UserIdsAdapter usersAdapter;
    private String type;
    private boolean isPrivateKey;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgp_key_details);


        final ListView subkeysList = (ListView) findViewById(R.id.details_subkeys_list);
        final ListView userIdsList = (ListView) findViewById(R.id.details_users_list);
        keyManager = KeyManager.fromAccountId(getIntent().getLongExtra(ACCOUNTID_KEY, -333));
        // Both adapters start without a cursor and are filled once onLoadFinished delivers data.
        subkeysAdapter = new SubkeysAdapter(this, null);
        usersAdapter = new UserIdsAdapter(this, null);
        keyRingId = getIntent().getLongExtra(KEY_RING_ID, -1);

        // The caller must supply the type extra, because contains is called on it directly; any
        // value containing "private" marks a private ring.
        type = getIntent().getStringExtra(TYPE_KEY);
        isPrivateKey = type.contains("private");

        subkeysList.setAdapter(subkeysAdapter);
        userIdsList.setAdapter(usersAdapter);


        // Both loaders rely on keyManager and keyRingId set above. initLoader reuses an existing
        // loader after recreation and redelivers its last cursor.
        LoaderManager.getInstance(this).initLoader(USERS_LOADED, null, this);
        LoaderManager.getInstance(this).initLoader(SUBKEYS_LOADER, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pgp_details_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(USERS_LOADED);
        LoaderManager.getInstance(this).destroyLoader(SUBKEYS_LOADER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.delete) {
            final FragmentManager supportFragmentManager = getSupportFragmentManager();
            // The dialog gets the raw type string, the account id and the ring id, so it can
            // rebuild its message and its KeyManager on its own.
            AlertDialogFragment.newInstance(type, keyManager.getAccountId(), keyRingId, getApplicationContext())
                    .show(supportFragmentManager, AlertDialogFragment.TAG);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (isPrivateKey) {
            //private key rings are not deleted from this screen.
            menu.findItem(R.id.delete).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case USERS_LOADED:
                // Both queries are scoped to the ring id taken from the intent.
                return keyManager.getUsersLoader(this, keyRingId);
            case SUBKEYS_LOADER:
                return keyManager.getSubkeysLoader(this, keyRingId);
            default:
                // Only the two ids initialised in onCreate are expected here.
                throw new IllegalStateException("Unknown LoaderId " + id);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case SUBKEYS_LOADER:
                subkeysAdapter.changeCursor(cursor);
                break;
            case USERS_LOADED:
                usersAdapter.changeCursor(cursor);
                break;
            default:
                // Do nothing
        }

    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        switch (loader.getId()) {
            case SUBKEYS_LOADER:
                // Drops the adapter's cursor when the loader resets, so the list no longer reads
                // from data the loader is releasing.
                subkeysAdapter.changeCursor(null);
                break;
            case USERS_LOADED:
                usersAdapter.changeCursor(null);
                break;
            default:
                // Do nothing
        }
    }

    @Override
    public String getScreenName() {
        return "pgp_key_detail";
    }


    /**
     * Delete confirmation for a key ring; all of its state travels in the arguments bundle, so it
     * still works after being recreated.
     */
    public static class AlertDialogFragment extends
            GenericDialogFragment {

        public static final String TAG = "DeleteDialogFragment";
        /**
         * Resolved from the application component when the fragment is constructed, and used only
         * to clear the PGP flag.
         */
        private final AccountProviderClient accountProviderClient = ComponentProvider.getApplicationComponent()
                .getAccountProviderClient();

        private long accountId;
        private boolean isPrivate;

        public static AlertDialogFragment newInstance(
                final String type,
                final long accountId,
                final long keyId,
                final Context applicationContext) {
            final Bundle bundle;
            // Only the message differs between private and public rings; the title, buttons and
            // flag stay the same.
            if (type.contains("private")) {
                bundle = GenericDialogFragment.getGenericArgsBundle(
                        R.string.pgp_key_details_delete_title,
                        R.string.pgp_key_details_delete_private,
                        R.string.dialog_yes,
                        R.string.dialog_no, true,
                        applicationContext);
            } else {
                bundle = GenericDialogFragment.getGenericArgsBundle(
                        R.string.pgp_key_details_delete_title,
                        R.string.pgp_key_details_delete_public,
                        R.string.dialog_yes, R.string.dialog_no, true,
                        applicationContext);
            }
            // onCreate reads the type and account back from these arguments, and the positive
            // click reads the ring id.
            bundle.putString(TYPE_KEY, type);
            bundle.putLong(ACCOUNTID_KEY, accountId);
            bundle.putLong(KEY_RING_ID, keyId);

            final AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(bundle);

            return fragment;

        }


        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recomputes the private flag from the arguments, with the same "private" substring
            // rule the activity uses.
            isPrivate = getArguments().getString(TYPE_KEY).contains("private");
            accountId = getArguments().getLong(ACCOUNTID_KEY);
        }

        @Override
        protected void onPositiveButtonClicked() {
            super.onPositiveButtonClicked();
            final Activity activity = getActivity();
            final KeyManager manager = KeyManager.fromAccountId(accountId);
            // Without an attached activity nothing is removed and no result is set.
            if (activity != null) {
                manager.removeKeyRingByKeyRingId(activity, getArguments().getLong(KEY_RING_ID));
                // The private-key check runs after the removal, so it sees only the rings that
                // remain; the flag is cleared only when the deleted ring was private and it was
                // the last one.
                if (isPrivate && !manager.hasPrivateKey(activity)) {
                    //We have to remove the info that a private key is available.
                    accountProviderClient.setAccountPGPEnabled(accountId, false);
                }
                // Sets the result code before finishing, so it is delivered to the activity that
                // started this screen.
                activity.setResult(PGPKeysListActivity.RESULT_DELETED);
                activity.finish();
            }
        }
    }


}
