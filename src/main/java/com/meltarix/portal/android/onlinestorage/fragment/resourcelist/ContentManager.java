/*
 * Keeps a RecyclerView in step with the contents of the current folder, which it loads through an
 * androidx Loader, and decides whether the list or an information view is visible. performLoad
 * sets the LOADING_FROM_DB state and restarts loader 0. The LoaderManager then calls
 * onCreateLoader, which gets a loader for the current breadcrumb segment's resourceId from the
 * selected account's RestFs client, and onLoadFinished hands the resources to the adapter and
 * applies their ContentState. Every actual state change is reported to the
 * OnLoaderStateChangedListener together with the last known display mode. A forced refresh asks
 * the same client to sync the folder from the server.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.LoaderResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class ContentManager implements LoaderManager.LoaderCallbacks<LoaderResult> {

    public static final String EXTRA_RESOURCE = "resource";

    private static final int LOADER_ID_DEFAULT = 0;

    private final RecyclerView recyclerView;

    private final NavigationManager navigationManager;

    private final LoaderManager loaderManager;

    private final ResourceAdapter adapter;

    private final UiManager uiManager;

    private final EmptyStateViewManager emptyStateViewManager;

    private final OnLoaderStateChangedListener onStateChangedListener;

    /**
     * When the state becomes EMPTY, this chooses the trash title, subtitle and icon over the
     * ordinary empty-folder ones.
     */
    private final boolean isInsideTrash;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * Starts as LOADING_FROM_DB, so a first setContentState(LOADING_FROM_DB) changes no views and
     * notifies no one.
     */
    private ContentState contentState = ContentState.LOADING_FROM_DB;

    /**
     * Set by onCreateLoader and read by triggerRefresh. It stays null until a loader has been
     * created while an account is selected.
     */
    private ResourceLoader resourceLoader;

    /**
     * Display mode of the latest result, passed along with every state change; it is 0 until the
     * first onLoadFinished.
     */
    private int lastKnownDisplayMode = 0;

    @UiThread
    public ContentManager(RecyclerView recyclerView, NavigationManager navigationManager, LoaderManager loaderManager, UiManager uiManager, EmptyStateViewManager emptyStateViewManager, ResourceAdapter adapter, OnLoaderStateChangedListener onStateChangedListener, boolean isInsideTrash) {
        this.recyclerView = recyclerView;
        this.navigationManager = navigationManager;
        this.loaderManager = loaderManager;
        this.adapter = adapter;
        this.uiManager = uiManager;
        this.emptyStateViewManager = emptyStateViewManager;
        this.onStateChangedListener = onStateChangedListener;
        this.isInsideTrash = isInsideTrash;
        // Field injection runs at the end of the constructor, so onlineStorageAccountManager is
        // still null on every earlier line of it.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Loader<LoaderResult> onCreateLoader(int id, Bundle args) {
        // Any state other than LOADING_FROM_DB or REFRESH_FROM_SERVER, such as HAS_CONTENT,
        // becomes REFRESH_FROM_SERVER. That state keeps the current views but is still stored and
        // reported to the listener. When reached from performLoad, the state was just set to
        // LOADING_FROM_DB, so this branch is skipped.
        if (contentState != ContentState.LOADING_FROM_DB && contentState != ContentState.REFRESH_FROM_SERVER) {
            setContentState(ContentState.REFRESH_FROM_SERVER);
        }
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        // With no selected account the field is not replaced, so the loader from an earlier call
        // is returned, or null if there was none.
        if (account != null) {
            resourceLoader = account.getRestFsClient().loadContainer(navigationManager.getCurrentBreadcrumbSegment().resourceId);
        }
        return resourceLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<LoaderResult> loader, LoaderResult data) {

        recyclerView.stopScroll();

        if (adapter != null) {
            // lastKnownDisplayMode is updated before setContentState so that the listener receives
            // the new mode. If the state is unchanged, the listener is not called and the new mode
            // is only stored.
            adapter.setList(data.getResources());
            lastKnownDisplayMode = data.getDisplayMode();
            setContentState(data.getContentState());
        } else {
            Timber.w(new NullPointerException("cant add items, adapter is null"));
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<LoaderResult> loader) {
        // Empties the list without touching contentState or which views are visible.
        adapter.setList(new ArrayList<>());
    }

    void resetContentState() {
        setContentState(contentState);
    }

    /**
     * Does nothing when state equals the current one. Otherwise it updates the views first, then
     * stores the state, then calls the listener. Example: moving from HAS_CONTENT to EMPTY inside
     * the trash shows the trash title, subtitle and icon and hides the list.
     */
    void setContentState(ContentState state) {
        if (contentState != state) {
            switch (state) {
                case LOADING_FROM_DB:
                    showLoadingState();
                    break;
                case EMPTY:
                    if (isInsideTrash) {
                        showInformationView(R.string.cloud_empty_state_trash_title, R.string.cloud_empty_state_trash_subtitle, R.drawable.cloud_avd_empty_trash);
                    } else {
                        showInformationView(R.string.cloud_empty_folder, R.string.cloud_empty_folder_subtext, R.drawable.cloud_avd_empty_folder);
                    }
                    break;
                case HAS_CONTENT:
                    showContentState();
                    break;
                case REFRESH_FROM_SERVER:
                    // ignore server requests
                    break;
                case FAILURE:
                    // Shows only a title resource, with -1 passed for subtitle and icon, the same
                    // way the loading view does.
                    showInformationView(R.string.cloud_content_load_failure, -1, -1);
                    break;
                default:
                    Timber.e("setContentState() for unknown state");
            }
            Timber.d("State change " + contentState + " -> " + state + " isEmpty:" + adapter.isEmpty());
            contentState = state;
            onStateChangedListener.onLoaderStateChanged(state, lastKnownDisplayMode);
        }
    }

    private void performLoad(String resourceId) {
        // The bundle carries the id under EXTRA_RESOURCE. restartLoader drops any existing loader
        // with id 0 and builds a new one through onCreateLoader.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RESOURCE, resourceId);

        setContentState(ContentState.LOADING_FROM_DB);
        // Without a selected account no loader is started, but the state has already become
        // LOADING_FROM_DB.
        if (onlineStorageAccountManager.getSelectedAccount() != null) {
            loaderManager.restartLoader(LOADER_ID_DEFAULT, bundle, this);
        }
    }

    void performLoad(BreadcrumbSegment target, boolean forceRefresh) {
        // Loads using the segment's name. When forceRefresh is true, it then requests a server
        // sync after the local load has been started.
        performLoad(target.name);

        if (forceRefresh) {
            triggerRefresh();
        }
    }

    private void triggerRefresh() {
        // Nothing happens unless the connection check returns true and an account is selected.
        if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
            if (account != null) {
                // Uses the loader stored by onCreateLoader, so a load must have created one before
                // a refresh is triggered.
                resourceLoader.setDoingServerRequest(true);
                CrashInfo.addBreadcrumb(new GenericBreadcrumb("Content manager triggerRefresh()", "action"));
                // Adds an extra crash breadcrumb when the id begins with ../ followed by @ or its
                // URL-encoded form %40. The sync request below is sent either way.
                if (navigationManager.getCurrentBreadcrumbSegment().resourceId.startsWith("../%40") || navigationManager.getCurrentBreadcrumbSegment().resourceId.startsWith("../@")) {
                    CrashInfo.addBreadcrumb(new GenericBreadcrumb("ResourceId starts with ../@ ", "ACLOUD-3115"));
                }
                account.getRestFsClient().requestContainerSync(navigationManager.getCurrentBreadcrumbSegment().resourceId);
            }
        }
    }

    void destroy() {
        // Removes loader 0 from the LoaderManager; a later performLoad creates it again through
        // restartLoader.
        loaderManager.destroyLoader(LOADER_ID_DEFAULT);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // STATE HANDLING
    // -----------------------------------------------------------------------------------------------------------------

    private void showInformationView(@StringRes int title, @StringRes int subtitle, @DrawableRes int icon) {
        emptyStateViewManager.showState(title, subtitle, icon);
        // Hides the list whenever an information view is shown, whether for an empty folder,
        // loading or a failure.
        recyclerView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        // do not show progress indicator from start, if items are present
        if (adapter == null || adapter.isEmpty()) {
            showInformationView(R.string.cloud_loading_folder_content, -1, -1);
        } else {
            showContentState();
        }
    }

    private void showContentState() {
        emptyStateViewManager.setVisible(false);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives each actual ContentState change together with lastKnownDisplayMode. Calls that pass
     * the current state again are not reported.
     */
    public interface OnLoaderStateChangedListener {

        void onLoaderStateChanged(ContentState state, int displayMode);

    }

}
