/*
 * Hosts a single ResourceBrowserFragment, opened at a breadcrumb segment carried in the launch
 * intent. The static starters build that intent with the breadcrumb and an optional target
 * resource id. onCreate requires the breadcrumb, titles the toolbar with its name and adds the
 * fragment under a fixed tag. The back key and the toolbar's up/close button both go through
 * goUpInFragmentOrFinish, which asks the fragment to go up one level and finishes only when it
 * cannot. A screen event goes to the injected tracker on every resume.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

public class ResourceBrowserActivity extends AppCompatActivity {

    /**
     * Set by the injection call in onCreate; onResume always follows onCreate, so it is non-null
     * when used there.
     */
    @Inject
    Tracker tracker;

    /**
     * Packs the breadcrumb as a parcelable under "resourceBreadcrumb", the key onCreate insists
     * on; a null targetResourceId just comes back as null from getString later.
     */
    public static void startActivity(Activity activity, String breadcrumbName, String breadcrumbId,
            String targetResourceId) {
        Intent intent = new Intent(activity, ResourceBrowserActivity.class);
        intent.putExtra("resourceBreadcrumb", BreadcrumbSegment.create(breadcrumbName, breadcrumbId));
        intent.putExtra("targetResourceId", targetResourceId);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String name, String resourceId) {
        startActivity(activity, name, resourceId, null);
    }

    /**
     * Same breadcrumb extra but no target id; request code 0 is handed back to the fragment's
     * result callback.
     */
    public static void startActivityForResult(Fragment fragment, String breadcrumbName, String breadcrumbId) {
        Intent intent = new Intent(fragment.getContext(), ResourceBrowserActivity.class);
        intent.putExtra("resourceBreadcrumb", BreadcrumbSegment.create(breadcrumbName, breadcrumbId));
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloud_activity_resourcebrowser);
        ComponentProvider.getApplicationComponent().inject(this);

        Bundle extras = getIntent().getExtras();
        // Fails fast, since without a breadcrumb there is neither a title nor a starting point for
        // the fragment.
        if (extras == null || extras.getParcelable("resourceBreadcrumb") == null) {
            throw new IllegalStateException("Activity needs a resource breadcrumb");
        }

        BreadcrumbSegment resourceBreadcrumb = extras.getParcelable("resourceBreadcrumb");
        String targetResourceId = extras.getString("targetResourceId");

        setupToolbar(resourceBreadcrumb.name);

        // On recreation the fragment manager restores the fragment itself; adding again would
        // stack a second fragment under the same tag.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag must match the lookup in getResourceBrowserFragment, or back and up
            // navigation cannot find the fragment.
            transaction.add(R.id.fragment_container,
                    ResourceBrowserFragment.newInstance(resourceBreadcrumb, targetResourceId), "ResourceBrowserFragment");
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
            // The up arrow is drawn as a close icon, but pressing it still climbs one level first
            // through onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(R.drawable.cloud_ic_action_close);
            actionBar.setHomeActionContentDescription(R.string.close);
        }
    }

    /**
     * Does not call super, so the system back behaviour is fully replaced by the fragment-first
     * navigation.
     */
    @Override
    public void onBackPressed() {
        goUpInFragmentOrFinish();
    }

    private ResourceBrowserFragment getResourceBrowserFragment() {
        return (ResourceBrowserFragment) getSupportFragmentManager().findFragmentByTag("ResourceBrowserFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home/up item is handled; returning false lets any other item reach other menu
        // handlers.
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            return goUpInFragmentOrFinish();
        }
        return false;
    }

    /**
     * Always returns true, so the home item counts as consumed whether the fragment moved up a
     * level or, when goUp reports false, the activity finished.
     */
    private boolean goUpInFragmentOrFinish() {
        ResourceBrowserFragment fragment = getResourceBrowserFragment();
        boolean canGoUp = fragment.goUp();
        if (!canGoUp) {
            finish();
        }
        return true;
    }
}
