/*
 * Hosts two share lists, shared by me and shared with me, as tabs of a ViewPager and relays page
 * changes to registered listeners. The launch params stored in the arguments by newInstance pick
 * the starting tab. They can also name a resource that onResume opens once in
 * ResourceBrowserActivity. After that the params are rewritten so the resource is not opened
 * again. Each resume also refreshes the host toolbar and reports the shown tab to the tracker.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class SharesFragment extends Fragment implements HostTabSelectionListener, Tagable {

    public static final String TAG = "SharesFragment";

    public static final int SHARED_BY_ME_TAB = 0;
    public static final int SHARED_WITH_ME_TAB = 1;

    /**
     * Arguments key for the SharesFragmentLaunchParams; onCreateView and onResume read it without
     * a null check, so the fragment must be created through newInstance.
     */
    public static final String LAUNCH_PARAMS = "SHARES_FRAGMENT_LAUNCH_PARAMS";

    /**
     * A HashSet, so adding the same listener twice registers it once, and the notification order
     * is unspecified.
     */
    private final Set<PageChangeListener> pageChangeListeners = new HashSet<>();

    /**
     * Stays null when the activity does not implement HostActivityApi; setupActionBar passes it on
     * to HostHelper as is.
     */
    private HostActivityApi hostActivityApi;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * The tracking listener; non-null after the first onResume, which is how setupPixelTracking
     * tells the first resume from later ones.
     */
    private ViewPager.OnPageChangeListener listener;

    /**
     * Assigned through the Dagger members injector in onCreate; trackSelectedTab relies on it,
     * including calls from the pager adapter.
     */
    @Inject
    Tracker tracker;

    public static SharesFragment newInstance(SharesFragmentLaunchParams launchParams) {
        SharesFragment fragment = new SharesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SharesFragment.LAUNCH_PARAMS, launchParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void addPageChangeListener(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removePageChangeListener(PageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public void onThisTabSelected() {
        setupActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before onCreateView, because the adapter created there calls
        // trackSelectedTab and reads the tracker.
        ComponentProvider.getApplicationComponent().inject(this);

        if (getActivity() instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_shares, container, false);

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        SharesFragmentLaunchParams launchParams = getArguments().getParcelable(LAUNCH_PARAMS);

        // A true flag maps to tab 1 (shared with me) and false maps to tab 0 (shared by me).
        int sharedTab = launchParams.getSelectSharedWithMeTab() ? SHARED_WITH_ME_TAB : SHARED_BY_ME_TAB;
        setupViewPager(sharedTab);

        return view;
    }

    /**
     * Replaces the arguments with params built from the tab flag alone. The resource id and name
     * are not passed to the new params, so later resumes see the rewritten arguments.
     */
    private void setAutomaticOpeningOfSharedResourceAsConsumed() {
        SharesFragmentLaunchParams launchParams = getArguments().getParcelable(LAUNCH_PARAMS);
        Bundle args = new Bundle();
        args.putParcelable(LAUNCH_PARAMS, new SharesFragmentLaunchParams(launchParams.getSelectSharedWithMeTab()));
        setArguments(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rewritten here as well as in openSharedResourceIfRequested, so the request stays
        // consumed when the result arrives, for example after the fragment was recreated from the
        // old arguments.
        setAutomaticOpeningOfSharedResourceAsConsumed();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SmartDriveFragment) {
            ((SmartDriveFragment) parentFragment).markIntentAsConsumed();
        }
    }

    private void setupViewPager(int preselectedTabNumber) {
        // The child fragment manager owns the two tab fragments, so they live and are restored
        // with this fragment.
        viewPager.setAdapter(new SharesPagerAdapter(getChildFragmentManager(), getContext()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageSelected();
            }
        });

        // setupWithViewPager builds the tabs from the adapter's titles. setCurrentItem runs
        // afterwards so both the pager and the tab strip show the preselected page.
        tabLayout.setupWithViewPager(viewPager);
        // The listener added above is already attached, so selecting tab 1 here also notifies the
        // page listeners.
        viewPager.setCurrentItem(preselectedTabNumber);
    }

    private void notifyPageSelected() {
        for (PageChangeListener listener : pageChangeListeners) {
            listener.onPageChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: the request is consumed before the activity starts, so a resume that
        // follows the activity result does not open the resource a second time.
        openSharedResourceIfRequested();
        setupActionBar();
        setupPixelTracking();
    }

    private void openSharedResourceIfRequested() {
        SharesFragmentLaunchParams launchParams = getArguments().getParcelable(LAUNCH_PARAMS);
        // Only a non-null resource id triggers opening; the name is passed along unchecked.
        if (launchParams.getOpenResourceId() != null) {
            setAutomaticOpeningOfSharedResourceAsConsumed();
            ResourceBrowserActivity.startActivityForResult(
                    this,
                    launchParams.getOpenResourceId(),
                    launchParams.getOpenResourceName()
            );
        }
    }

    private void setupPixelTracking() {
        // On the first resume the listener is only attached and nothing is reported here. Tab 0 is
        // reported by the adapter's instantiateItem, and later page swipes go through the
        // listener. On each later resume the current page is reported directly, since no page
        // change event fires when returning to the screen.
        if (listener == null) {
            listener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    trackSelectedTab(position);
                }
            };
            viewPager.addOnPageChangeListener(listener);
        } else {
            trackSelectedTab(viewPager.getCurrentItem());
        }
    }

    /**
     * Any position other than 0 or 1 is ignored; the adapter only produces those two.
     */
    private void trackSelectedTab(int position) {
        if (position == SHARED_BY_ME_TAB) {
            tracker.callTracker(TrackerSection.PI_SHARE_SHARED_BY_ME);
        } else if (SHARED_WITH_ME_TAB == position) {
            tracker.callTracker(TrackerSection.PI_SHARE_SHARED_WITH_ME);
        }
    }

    private void setupActionBar() {
        if (HostHelper.isCloudTabSelected(hostActivityApi)) {
            hostActivityApi.updateToolbarTitle(getActivity().getString(R.string.cloud_drawer_menu_shares));
            // The elevation is cleared when the host is not in all-in-one mode. In that mode it is
            // cleared only while this fragment is visible.
            if (!ComponentProvider.getApplicationComponent().getHostApi().isAllInOne() || isVisible()) {
                hostActivityApi.setToolbarElevation(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes both the notify and the tracking listeners from the pager before the fragment
        // goes away.
        viewPager.clearOnPageChangeListeners();
        super.onDestroy();
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    public interface PageChangeListener {
        void onPageChanged();
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the shown tab's fragment in the resumed
     * state. Tab titles are resolved once from the context given at construction.
     */
    private class SharesPagerAdapter extends FragmentPagerAdapter {

        private static final int NUM_ITEMS = 2;

        private final String sharedByMeTabTitle;

        private final String sharedWithMeTabTitle;

        SharesPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            sharedByMeTabTitle = context.getResources().getString(R.string.cloud_shares_tab_shared_by_me);
            sharedWithMeTabTitle = context.getResources().getString(R.string.cloud_shares_tab_shared_with_me);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // instantiateItem runs whenever the pager sets up a page. Tab 0 is tracked each time
            // it is set up, which covers the first display, where no page selection event fires.
            if (position == SHARED_BY_ME_TAB) {
                trackSelectedTab(position);
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager has no fragment yet for that position; each
            // tab gets a new instance. Positions other than 0 and 1 throw.
            switch (position) {
                case SHARED_BY_ME_TAB:
                    return InternalSharesFragment.newInstance();
                case SHARED_WITH_ME_TAB:
                    return ExternalSharesFragment.newInstance();
                default:
                    throw new RuntimeException("Tab is not defined");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == SHARED_BY_ME_TAB) {
                return sharedByMeTabTitle;
            } else if (position == SHARED_WITH_ME_TAB) {
                return sharedWithMeTabTitle;
            } else {
                // An empty title is returned for positions outside the two tabs instead of null.
                return "";
            }
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }
}
