/*
 * Hosts the PGP setup flow in one fragment container and switches between an info screen, a
 * recovery-code entry screen and a finished screen. onResume first asks AccountProviderClient
 * whether setup is possible for the account. If it is not, PGPSetupInfoFragment is shown, and its
 * login check reports back through onLoginSuccessfull or onLoginFailed. When the code-entry screen
 * calls onStartDownLoad, a runnable on the injected executor adds a headless download fragment,
 * whose callbacks show progress, report errors or, on success, switch to the finished screen and
 * store the account's PGP flags. currentFragmentTag survives recreation and decides which screen
 * onResume rebuilds.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.ColoredSnackbar;
import com.meltarix.portal.util.ProgressDialog;

import de.web.mobile.android.mail.R;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

/**
 * The fragments hosted here cast their activity to these callback interfaces in onAttach, and
 * PGPSetupFinishedFragment and LoginProgressFragment throw IllegalStateException if it does not
 * implement them.
 */
public class PGPSetupActivity extends BaseActivity implements PGPEnterCodeFragment.PGPEnterCodeFragmentCallback,
        PGPKeyDownloadHeadlessFragment.PGPKeyDownloadListener, PGPSetupInfoFragment.PgpCheckLoginCallback {

    /**
     * Key for the account id in the starting intent's extras; PGPSetupInfoFragment uses the same
     * key for its own arguments.
     */
    public static final String ACCOUNTID_KEY = "accountIDKey";
    /**
     * Bundle key under which onSaveInstanceState stores currentFragmentTag for onCreate to
     * restore.
     */
    public static final String CURRENT_FRAGMENT_TAG_KEY = "CurrentFragmentTag";

    @Inject
    ExecutorService executorService;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Preferences preferences;

    private CoordinatorLayout coordinatorLayout;
    /**
     * Tag of the screen onResume rebuilds when the fragment manager holds no fragment with that
     * tag. It starts at the code-entry screen, becomes PGPSetupFinishedFragment.TAG after a
     * successful download, and is set back by a successful login when PGP setup is possible.
     */
    private String currentFragmentTag = "PGPEnterCodeFragment";
    private ProgressDialog progressDialog;
    /**
     * -333L is the fallback when the intent carries no account id, and onStartDownLoad does
     * nothing while the id still has this value.
     */
    private long accountId = -333L;
    /**
     * True from the moment a download is handed to the executor until the runnable has added the
     * download fragment; only read and written on the UI thread.
     */
    private boolean downloadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of this window and keeps it off non-secure displays while
        // the recovery code is entered.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_withfragmentcontainer);
        // Injection has to finish before onResume uses accountProviderClient.
        ComponentProvider.getApplicationComponent().inject(this);
        coordinatorLayout = findViewById(R.id.withfragmentcontainer_coordinator);
        if (getIntent() != null && getIntent().getExtras() != null) {
            accountId = getIntent().getExtras().getLong(ACCOUNTID_KEY,
                    -333L);
        }
        if (savedInstanceState != null) {
            String tag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG_KEY);
            // A missing or empty saved tag keeps the default code-entry tag.
            if (!TextUtils.isEmpty(tag)) {
                currentFragmentTag = tag;
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.pgp_setup_title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FragmentManager fragmentManager = getFragmentManager();
        // Example: after a rotation on the finished screen, currentFragmentTag is
        // "PGPSetupFinishedFragment". The manager still holds that fragment, so nothing is
        // replaced. If the fragment were gone, a new PGPSetupFinishedFragment would be added under
        // the same tag.
        Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);

        // When setup is not possible, the info fragment with the server check enabled replaces
        // whatever is shown. It is then assigned to fragment, which skips the block below.
        if (!accountProviderClient.isPGPSetupPossible(accountId)) {
            fragment = PGPSetupInfoFragment.newInstance(accountId, true);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, PGPSetupInfoFragment.TAG);
            ft.commit();
        }
        if (fragment == null) {
            // Any tag other than the code-entry tag rebuilds the finished screen.
            fragment = "PGPEnterCodeFragment".equals(currentFragmentTag)
                    ? new PGPEnterCodeFragment()
                    : new PGPSetupFinishedFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, currentFragmentTag);
            ft.commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(CURRENT_FRAGMENT_TAG_KEY, currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow closes the whole setup instead of stepping back through its screens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStartDownLoad(String recoveryCode) {
        // A second call while the headless download fragment exists or is still being added is
        // ignored, so only one download runs at a time.
        if (accountId != -333L) {
            FragmentManager fragManager = getFragmentManager();
            // The lookup uses the same tag the runnable adds the headless fragment under.
            PGPKeyDownloadHeadlessFragment downloadFragment =
                    (PGPKeyDownloadHeadlessFragment) fragManager.findFragmentByTag("PGPKeyDownloadHeadlessFragment");
            // downloadPending covers the time between queuing the runnable and its commit, when
            // findFragmentByTag still returns null.
            if (downloadFragment == null && !downloadPending) {
                downloadPending = true;
                executorService.execute(new DownloadPerformerRunnable(fragManager, recoveryCode));
            }
        }
    }

    @Override
    public long getAccountId() {
        return accountId;
    }

    @Override
    public void onAsyncTaskRunning() {
        showProgressDialog();
    }

    /**
     * The dialog is kept in progressDialog so that onSuccessfullyDownloaded, onError and onPause
     * can dismiss it.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(PGPSetupActivity.this,
                getString(R.string.pgp_setup_inprogress_headline),
                getString(R.string.pgp_setup_inprogress_text),
                true,
                false);
    }

    @Override
    public void onSuccessfullyDownloaded(boolean keySyncEnabled) {
        // The tag is set before the transaction, so a state save from here on restores the
        // finished screen.
        currentFragmentTag = PGPSetupFinishedFragment.TAG;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_container, new PGPSetupFinishedFragment(), currentFragmentTag);
        // Allows state loss, since the download can end after the activity state was saved.
        ft.commitAllowingStateLoss();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Key sync follows the value reported by the download, while PGP itself is marked enabled
        // on every successful download.
        accountProviderClient.setAccountPGPKeySyncEnabled(accountId, keySyncEnabled);
        accountProviderClient.setAccountPGPEnabled(accountId, true);
    }

    @Override
    public void onError(int errorStringId) {
        // The dialog is dismissed even when coordinatorLayout is null and no snackbar can be
        // shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, errorStringId, Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on every pause, whether or not a download is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoginSuccessfull(boolean pgpEnabled) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // pgpEnabled is the result of a fresh isPGPSetupPossible call made after the login. True
        // resets the tag and shows code entry. False shows the info screen with the check turned
        // off, so no second login check starts.
        if (pgpEnabled) {
            currentFragmentTag = "PGPEnterCodeFragment";
            ft.replace(R.id.fragment_container, new PGPEnterCodeFragment(), currentFragmentTag);
            ft.commit();
        } else {
            ft.replace(R.id.fragment_container, PGPSetupInfoFragment.newInstance(accountId, false),
                    PGPSetupInfoFragment.TAG);
            ft.commit();
        }
    }

    @Override
    public void onLoginFailed() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Falls back to the info screen without another check and reports the failure in a
        // snackbar.
        ft.replace(R.id.fragment_container, PGPSetupInfoFragment.newInstance(accountId, false),
                PGPSetupInfoFragment.TAG);
        ft.commit();
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_setup_info_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public String getScreenName() {
        return "pgp_setup";
    }

    /**
     * Runs on the executor thread. It reads the account from preferences and adds the headless
     * download fragment under the tag onStartDownLoad checks for. It then posts back to the UI
     * thread to clear downloadPending and show the progress dialog.
     */
    private class DownloadPerformerRunnable implements Runnable {

        private final FragmentManager fragmentManager;

        private final String recoveryKey;

        DownloadPerformerRunnable(FragmentManager fragmentManager, String recoveryKey) {
            this.fragmentManager = fragmentManager;
            this.recoveryKey = recoveryKey;
        }

        @Override
        public void run() {
            final Account account = preferences.getAccount(accountId);
            PGPKeyDownloadHeadlessFragment downloadFrag =
                    PGPKeyDownloadHeadlessFragment.newInstance(recoveryKey, accountId, account.getEmail());
            fragmentManager.beginTransaction().add(downloadFrag, "PGPKeyDownloadHeadlessFragment").commit();
            PGPSetupActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the UI thread, which is the only thread where onStartDownLoad
                    // reads this flag.
                    downloadPending = false;
                    showProgressDialog();
                }
            });
        }
    }
}
