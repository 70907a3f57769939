/*
 * Hosts the auto-upload settings screen. It turns the launch intent's extras into the arguments of
 * an AutouploadPreferenceFragment and adds that fragment under its TAG. After any activity result
 * it attaches the fragment to its presenter again. The action bar's home button acts as back.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

public class AutouploadPreferencesActivity extends BaseActivity {

    /** we use this key to show request permission for storage
     *  to the user directly on the Preferences Screen
     */
    public static final String SHOW_AUTOBACKUP_STORAGE_PERMISSION_KEY = "SHOW_AUTOBACKUP_STORAGE_REQUEST";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_preference);
        setTitle(R.string.cloud_settings_autoupload_upload_title);

        final Intent intent = getIntent();
        // Missing extras give null advertising values and false for the permission flag, and the
        // fragment then reads these from its arguments.
        final String advertisingId = intent.getStringExtra("info.layer.pcl.id");
        final String advertisingCampaign = intent.getStringExtra("info.layer.pcl.campaign");
        final boolean autobackupPermissionRequestExpected =
                intent.getBooleanExtra(SHOW_AUTOBACKUP_STORAGE_PERMISSION_KEY, false);

        final AutouploadPreferenceFragment fragment =
                AutouploadPreferenceFragment.newInstance(
                        advertisingId,
                        advertisingCampaign,
                        autobackupPermissionRequestExpected);
        // Using replace with the fragment's TAG lets onActivityResult find this instance later.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.preference_activity_fragment_container, fragment,
                AutouploadPreferenceFragment.TAG);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // reattach the fragment's view to make sure the Presenter has a valid View object
        final AutouploadPreferenceFragment fragment = (AutouploadPreferenceFragment) getSupportFragmentManager()
                .findFragmentByTag(AutouploadPreferenceFragment.TAG);
        // The presenter comes from the application component's PresenterProvider and is given the
        // fragment again, because the fragment's onPause detached it when the other activity came
        // up.
        final PresenterProvider presenterProvider = ComponentProvider.getApplicationComponent()
                .getPresenterProvider();
        (presenterProvider.getPresenter(fragment)).attachView(fragment);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Needs an action bar from the activity's theme or layout. The up arrow is handled in
        // onOptionsItemSelected as a back press.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
