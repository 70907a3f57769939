/*
 * Hosts the general settings screen. On creation it sets the preference layout and title and
 * places a GeneralPreferenceFragment in the layout's container. Once creation finishes it turns on
 * the action bar's up arrow, which is handled like the back button.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.module.R;

public class GeneralPreferencesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.cloud_activity_preference);
        setTitle(R.string.cloud_preferences_general_settings);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace, rather than add, runs on every onCreate, so the container holds a single
        // fragment under this tag, which findFragmentByTag can use to locate it.
        fragmentTransaction.replace(R.id.preference_activity_fragment_container,
                GeneralPreferenceFragment.newInstance(), "GeneralPreferenceFragment");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id reported by the up arrow that onPostCreate enables. Any
        // other item falls through to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void doForceUpdate() {
        ForceUpdateFragment.doUpdate(getSupportFragmentManager(), true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // set as up
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
