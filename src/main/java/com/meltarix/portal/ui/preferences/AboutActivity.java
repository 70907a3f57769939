/*
 * Shows the about screen inside a fragment container: on first creation it places an
 * AboutPreferenceFragment there, and after recreation the restored fragment is kept. The Tracker
 * is injected in onCreate and used in onResume, so the about section is tracked each time the
 * screen comes to the front. Home in the toolbar closes the activity.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Hosts the about screen: version, licences, privacy and the crash tracking opt-out.
 */
public class AboutActivity extends BaseActivity {

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        // Injection has to happen before onResume reads tracker, which stays null until this call.
        ComponentProvider.getApplicationComponent().inject(this);
        setupToolbar();
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AboutPreferenceFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.callTracker(MailTrackerSections.SETTINGS_ABOUT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled once super has seen it, and only home also closes the
        // screen.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return "about";
    }
}
