package com.meltarix.portal.android.onlinestorage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Stands in for the mail app's main activity (HostActivity) as the host of the cloud module's
 * fragments in tests: HostActivity's mail drawer does not start yet without an account id in its
 * arguments. It shows one fragment and keeps no drawer or bottom navigation.
 */
public class CloudTestHostActivity extends AppCompatActivity implements HostActivityApi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Cloud_Theme);
        super.onCreate(savedInstanceState);
    }

    /** Shows the fragment as the host's main fragment. */
    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Override
    public void updateToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void updateToolbarTitle(String title, String authenticationString) {
        setTitle(title);
    }

    @Override
    public Fragment getCurrentMainFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void setToolbarElevation(float elevationPx) {
    }

    @Override
    public void hideBottomNavigation() {
    }

    @Override
    public void showBottomNavigation() {
    }

    @Override
    public void openDrawer() {
    }

    @Override
    public void closeDrawer() {
    }

    @Override
    public boolean isDrawerOpened() {
        return false;
    }

    @Override
    public void enableDrawer(boolean enabled) {
    }

    @Override
    public void showHamburger(boolean show) {
    }
}
