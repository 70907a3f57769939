/*
 * Hosts the settings fragment in the shared preference layout, under the toolbar with the settings
 * title. The toolbar's up arrow is mapped to the back action.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * The cloud settings (general, auto backup, notifications, help, about and, in development mode,
 * the debug viewer), opened from the host's settings.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.cloud_activity_preference);
        setupToolbar();
        setTitle(R.string.cloud_settings_title);
        // The fragment is added only on a first start. After a recreation, the fragment manager
        // restores the fragment it already holds, and replacing it again would throw away that
        // restored state.
        if (savedState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.preference_activity_fragment_container, SettingsFragment.newInstance(), "SettingsFragment")
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Up is switched on only when an action bar exists, so a layout without one does not crash
        // here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back. Returning true consumes the item, so the base class does not
            // handle it as well.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
