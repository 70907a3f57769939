/*
 * Hosts the general settings screen. It inflates a layout with a fragment container, injects the
 * tracker, shows the toolbar with an up arrow, and lets SettingsHelper place a
 * GeneralSettingsFragment, passing savedInstanceState along. Each resume reports the SETTINGS
 * section to the tracker. The up arrow finishes the activity, and back closes an open debug drawer
 * before falling through to the default behaviour.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.DebugDrawer;

import javax.inject.Inject;

public class GeneralSettingsActivity extends BaseActivity {

    @Inject
    Tracker tracker;

    DebugDrawer debugDrawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        // Injection must finish before onResume, which calls tracker.
        ComponentProvider.getApplicationComponent().inject(this);
        setupToolbar();
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SettingsHelper
            .initializeSettingsActivity(this, new GeneralSettingsFragment(), savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The entry is written before super so it is part of the bundle the framework saves.
        outState.putInt("screen_rotating", 5);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.callTracker(MailTrackerSections.SETTINGS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true whatever the item, so every menu selection counts as handled
        // here.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The null check covers the case where debugDrawer was never set.
        if (debugDrawer != null && debugDrawer.isDrawerOpen()) {
            debugDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getScreenName() {
        return "general_settings";
    }
}
