/*
 * Shows the magazine navigation drawer: a toolbar with a settings action above a list of magazine
 * categories. Views are looked up in onCreateView. The list adapter and click handling are
 * attached in onActivityCreated, and the window-insets listener is registered in onStart, so each
 * step relies on the views from onCreateView. A category tap is forwarded to the current main
 * fragment, and then the host's drawer is closed.
 */
package com.meltarix.portal.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.magazine.categories.MagazineCategoriesListAdapter;
import com.meltarix.portal.magazine.categories.MagazineCategoryProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class MagazineDrawerFragment extends Fragment
        implements Toolbar.OnMenuItemClickListener, NavigationDrawerFragmentApi {

    public static final String TAG = MagazineDrawerFragment.class.getCanonicalName();

    private MaterialToolbar toolbar;

    private ListView listView;

    private FrameLayout headerContainer;

    /**
     * The arguments bundle is empty but set, so getArguments() returns a non-null bundle.
     */
    public static MagazineDrawerFragment newInstance() {

        MagazineDrawerFragment fragment = new MagazineDrawerFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine_drawer, container, false);
        toolbar = view.findViewById(R.id.drawer_toolbar);
        listView = view.findViewById(R.id.magazine_drawer_list);
        headerContainer = view.findViewById(R.id.appbar_layout);

        // This must run after the toolbar lookup above, because it inflates the menu into that
        // toolbar and registers this fragment as its click listener.
        initiNavigationDrawerToolbar();

        return view;
    }

    private void initiNavigationDrawerToolbar() {
        toolbar.inflateMenu(R.menu.navigation_drawer_actions);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener sits on the fragment's root view and pushes the top system inset into the
        // header container as top padding, keeping the header below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(requireView(), (view, insets) -> {
            ViewCompat.onApplyWindowInsets(headerContainer, insets);
            Timber.v("setOnApplyWindowInsetsListener %s ", insets.getSystemWindowInsetTop());
            // setPadding replaces the top padding rather than adding to it, so repeated inset
            // dispatches do not stack. The left, right and bottom padding stay as they were.
            headerContainer.setPadding(
                    headerContainer.getPaddingLeft(),
                    insets.getSystemWindowInsetTop(),
                    headerContainer.getPaddingRight(),
                    headerContainer.getPaddingBottom());
            // Returning consumed insets stops the system window insets from reaching the root's
            // children beyond what was applied to the header above.
            return insets.consumeSystemWindowInsets();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final MagazineCategoriesListAdapter adapter = new MagazineCategoriesListAdapter(
                requireActivity(), MagazineCategoryProvider.getMagazineCategories());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // The category id comes from the tapped row's R.id.category_tag tag. The host activity
        // must implement HostActivityApi, or the cast throws.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            HostActivityApi activity = (HostActivityApi) requireActivity();
            Fragment fragment = activity.getCurrentMainFragment();
            // The category is forwarded only when a MagazineFragment is the current main fragment,
            // but the drawer is closed in every case.
            if (fragment instanceof MagazineFragment) {
                ((MagazineFragment) fragment).magazineDrawerClickedForCategory((String) view.getTag(R.id.category_tag));
            }
            activity.closeDrawer();
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the settings item is handled and returns true. Every other item returns false, so
        // it can be handled elsewhere.
        boolean isHandled = false;
        if (menuItem.getItemId() == R.id.magazineDrawerSettings) {
            startActivity(new Intent(getContext(), MagazinePreferenceActivity.class));
            isHandled = true;
        }
        return isHandled;
    }
}
