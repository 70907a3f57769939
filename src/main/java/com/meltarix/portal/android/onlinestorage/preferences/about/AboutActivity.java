/*
 * Hosts the about fragment in the same preference layout as the settings screen, under a toolbar
 * titled for the about page. The up arrow acts as back.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * About the cloud module: version, imprint, privacy, terms and licences.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.cloud_activity_preference);
        setupToolbar();
        setTitle(R.string.cloud_preferences_about_settings);
        // On a recreation the restored fragment is kept. Replacing it only on a first start stops
        // a second copy from discarding its state.
        if (savedState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.preference_activity_fragment_container, AboutPreferenceFragment.newInstance(), "AboutPreferenceFragment")
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The null check allows for a layout that sets no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back. Returning true stops the base class from handling the item
            // too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
