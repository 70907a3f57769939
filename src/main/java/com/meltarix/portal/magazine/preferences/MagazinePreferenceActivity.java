/*
 * Hosts the magazine settings screen. It sets the shared fragment-container layout, shows the
 * toolbar with an up arrow, and places a MagazinePreferenceFragment in the container. Pressing the
 * up arrow closes the activity.
 */
package com.meltarix.portal.magazine.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

public class MagazinePreferenceActivity extends BaseActivity {

    public static final String SCREEN_NAME = "magazin_settings";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);

        setupToolbar();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){
            //for back arrow (home)
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        MagazinePreferenceFragment magazinePreferenceFragment = MagazinePreferenceFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, including after the activity is recreated, so any
        // fragment restored into the container is swapped for a fresh one.
        fragmentTransaction.replace(R.id.fragment_container, magazinePreferenceFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        // The method returns true for every item after super runs, so all menu events count as
        // handled here. Only the home item does anything, by finishing the activity.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }
}
