/*
 * Shared setup for file list screens: dependency injection, GET_CONTENT detection, action bar
 * options, login and lock-screen gating, and lookup of the visible list fragment. onCreate injects
 * after the superclass has been created and decides GET_CONTENT mode from the starting intent's
 * action. It then shows the login screen when no account exists, or the lock screen on a start
 * that is not a configuration change. Subclasses supply the drawer indicator behavior and can read
 * isGetContentMode and getContainerFragment.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import javax.inject.Inject;

/**
 * Base activity for file lists.
 * The activity can also be started with action GET_CONTENT, see isGetContentMode().
 * The shown list fragment is returned by getContainerFragment().
 */
public abstract class BaseFileListActivity extends BaseActivity {

    /**
     * Request code whose cancelled result closes the activity in onActivityResult.
     */
    private static final int CODE_UNLOCK = 200;

    @Inject
    LoginHelper loginHelper;

    /**
     * Set in onCreate from the starting intent's action.
     */
    private boolean mGetContentMode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);

        mGetContentMode = android.content.Intent.ACTION_GET_CONTENT.equals(getIntent().getAction());
        if (mGetContentMode) { // Mark result as cancelled in case the Activity is finished implicitly
            setResult(RESULT_CANCELED, null);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // True when the login screen was started.
        boolean showedLogin = loginHelper.startLoginActivityIfNoAccountAvailable(this, getIntent());

        if (!showedLogin && !isChangingConfigurations()) {
            // no lock screen when the login was shown or on configuration changes
            ComponentProvider.getApplicationComponent().getHostApi().getLockScreen().callLockScreen(this);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // The home or up button acts like back instead of falling through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a cancelled result for CODE_UNLOCK closes the screen; every result, that one
        // included, is still passed to the superclass.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == CODE_UNLOCK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tells the Activity whether the drawer indicator should be enabled.
     */
    public abstract void setDrawerIndicatorEnabled(final boolean isEnabled);

    public boolean isGetContentMode() {
        return mGetContentMode;
    }

    /**
     * Searches the main fragment container. A list fragment is returned as it is, a
     * SmartDriveFragment yields its inner list fragment, and anything else, an empty container
     * included, gives null, so callers must handle null.
     */
    public BaseResourceListFragment getContainerFragment() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        if (fragment instanceof BaseResourceListFragment) {
            return (BaseResourceListFragment) fragment;
        } else if (fragment instanceof SmartDriveFragment) {
            return ((SmartDriveFragment) fragment).getBaseResourceListFragment();
        } else {
            return null;
        }
    }
}
