/*
 * After creation it makes sure an action bar exists, taking the layout's toolbar when the screen
 * has not installed one, then runs the force-update hook on a fresh start. Subclasses may call
 * setupToolbar themselves earlier; the null check on the action bar then keeps it from being set
 * twice. getClient builds on the account manager inherited from AccountStateAwareActivity.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;

/**
 * Base of the cloud screens with a toolbar: installs the layout's toolbar as the action bar and
 * offers the force-update check to screens that run it on their first start.
 */
public abstract class BaseActivity extends AccountStateAwareActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // super.onPostCreate runs first, and the content view is already set by now, so the
        // toolbar lookup finds the layout's views.
        super.onPostCreate(savedInstanceState);
        // Screens that did not install their toolbar get it here, before their own onPostCreate uses the action bar.
        if (getSupportActionBar() == null) {
            setupToolbar();
        }
        // Runs once the screen's content is set, on its first start only.
        if (savedInstanceState == null) {
            // A screen recreated after rotation gets a non-null saved state and so skips the
            // check.
            doForceUpdate();
        }
    }

    /**
     * Installs the view R.id.toolbar of the content as the support action bar; a layout without
     * one keeps the window's action bar.
     */
    protected void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Checks whether this version may still be used; screens that check it override this.
     */
    protected void doForceUpdate() {
    }

    /**
     * The RestFS client of the selected cloud account, null when there is none.
     */
    protected RestFSClient getClient() {
        OnlineStorageAccount account = accountManager.getSelectedAccount();
        return account != null ? account.getRestFsClient() : null;
    }
}
