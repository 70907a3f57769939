/*
 * Shows one folder of online storage as a list, starting from a breadcrumb segment in the fragment
 * arguments plus an optional resource ID to scroll to. onCreateView checks the arguments and
 * restores or creates the navigation state. onViewCreated then builds the content and file-action
 * managers on top of that state. Each finished load runs onLoadPerformed, which refreshes the
 * action bar icon and title, scrolls to the target and dismisses share notifications for the shown
 * folder. A title missing from the segment is fetched in the background, and that subscription is
 * disposed in onDestroy.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class ResourceBrowserFragment extends ResourceListWithOptionsMenuFragment {

    public static final String TAG = "ResourceBrowserFragment";
    /**
     * Argument key for the required BreadcrumbSegment parcelable; onCreateView throws if it is
     * absent.
     */
    public static final String RESOURCE_BREADCRUMB = "resourceBreadcrumb";
    /**
     * Optional argument key; when present, the list scrolls to this resource after each load.
     */
    public static final String SCROLL_TO_RESOURCE_ID = "targetResourceId";

    /**
     * Subscription of the latest background title lookup, kept so onDestroy can stop it.
     */
    private Disposable folderNameDisposable;
    /**
     * Set once in onCreateView and never cleared, so every later load scrolls to the same resource
     * again.
     */
    private Optional<String> targetResourceId = Optional.empty();

    @Inject
    ShareNotificationsManager shareNotificationsManager;

    public static ResourceBrowserFragment newInstance(BreadcrumbSegment segment) {
        return newInstance(segment, null);
    }

    /**
     * The one-argument overload passes null here; an ID that StringUtils.isEmpty treats as empty
     * is not stored, so no scroll target is set.
     */
    public static ResourceBrowserFragment newInstance(BreadcrumbSegment segment, String scrollToResourceId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESOURCE_BREADCRUMB, segment);
        if (!StringUtils.isEmpty(scrollToResourceId)) {
            bundle.putString(SCROLL_TO_RESOURCE_ID, scrollToResourceId);
        }
        ResourceBrowserFragment fragment = new ResourceBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before onCreateView, so
        // shareNotificationsManager and the inherited fields are ready before any load callback
        // uses them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View mTopLevelFragmentRootView = inflater.inflate(R.layout.cloud_no_fab_fragment, container, false);

        setHasOptionsMenu(true);
        // Fails fast before any navigation state is built, since every later step reads this
        // segment.
        if (getArguments() == null || getArguments().getParcelable(RESOURCE_BREADCRUMB) == null) {
            throw new IllegalStateException("Fragment needs a resource breadcrumb");
        }

        if (getArguments().containsKey(SCROLL_TO_RESOURCE_ID)) {
            targetResourceId = Optional.of(getArguments().getString(SCROLL_TO_RESOURCE_ID));
        }

        BreadcrumbSegment currentSegment = getArguments().getParcelable(RESOURCE_BREADCRUMB);
        // After a configuration change the restored navigation state wins over the argument
        // segment, so the user stays at the restored position.
        setNavigationManager(new NavigationManagerFactory().restoreOrCreate(savedInstanceState, currentSegment));
        return mTopLevelFragmentRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on the navigation manager set in onCreateView; the content manager is built
        // first because FileActionsManager takes it as an argument.
        setContentManager(new ContentManager(getRecyclerView(),
            getNavigationManager(),
            getLoaderManager(),
            getUiManager(),
            new EmptyStateViewManager(getEmptyView()),
            getAdapter(),
            this,
            false
        ));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onDestroy() {
        // Stops a title lookup still in flight so its callback cannot touch the action bar after
        // the fragment is destroyed.
        if (folderNameDisposable != null && !folderNameDisposable.isDisposed()) {
            folderNameDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onLoadPerformed() {
        setupActionBarIcon();
        loadTitle();
        maybeScrollToTarget();
        clearNotifications();
    }

    private void clearNotifications() {
        // Notifications are dismissed per selected account and the folder currently shown.
        String resourceToClearNotificationFor = getNavigationManager().getCurrentBreadcrumbSegment().resourceId;
        shareNotificationsManager.dismissNotification(
            onlineStorageAccountManager.getSelectedAccountId(),
            resourceToClearNotificationFor);
    }

    private void maybeScrollToTarget() {
        if (targetResourceId.isPresent()) {
            // A target not in the list gives position 0, so the list scrolls to the top instead.
            int targetPosition = getPositionInList(targetResourceId.getValue());
            getRecyclerView().getLayoutManager().scrollToPosition(targetPosition);
        }
    }

    private int getPositionInList(String resourceId) {
        List<Resource> items = getAdapter().getItems();
        for (Resource item : items) {
            if (StringUtils.areEqual(resourceId, item.getResourceId())) {
                // Returns the index of the first equal element; for items [a, b, c] and target b
                // this gives 1.
                return items.indexOf(item);
            }
        }
        return 0;
    }

    private void loadTitle() {
        BreadcrumbSegment currentBreadcrumb = getNavigationManager().getCurrentBreadcrumbSegment();

        String currentBreadcrumbName = currentBreadcrumb.name;
        // TextUtils.isEmpty also covers a null name, which then falls back to the resource lookup.
        if (TextUtils.isEmpty(currentBreadcrumbName)) {
            updateTitleFromResourceId(currentBreadcrumb.resourceId);
        } else {
            updateTitle(currentBreadcrumbName);
        }
    }

    private void updateTitleFromResourceId(String resourceId) {
        // The content-provider query runs through asyncObservable; a result updates the title and
        // any error is only logged.
        folderNameDisposable = rxCommandExecutor.asyncObservable(() -> {
            try (Cursor cursor = ResourceHelper.queryResource(getContext().getContentResolver(), resourceId, onlineStorageAccountManager.getSelectedAccountId())) {
                // With no matching row the title becomes an empty string; try-with-resources
                // closes the cursor in both cases.
                return cursor.moveToFirst() ? new Resource(cursor).getName() : "";
            }
        }).subscribe(
            this::updateTitle,
            new RxCommandExecutor.LogErrorAction(this)
        );
    }

    private void setupActionBarIcon() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // we are at the top, so we display a cross instead of a back arrow
                if (getNavigationManager().isRoot()) {
                    actionBar.setHomeAsUpIndicator(R.drawable.cloud_ic_action_close_branded);
                } else {
                    // Passing null restores the theme's default up indicator for deeper folders.
                    actionBar.setHomeAsUpIndicator(null);
                }
            }
        }
    }

    @Override
    protected void updateTitle(String title) {
        // With no activity or action bar, for example after detaching, the title update is
        // skipped.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
