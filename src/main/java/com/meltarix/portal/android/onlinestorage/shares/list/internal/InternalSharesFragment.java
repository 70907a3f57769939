/*
 * Shows the user's internal shares as a selectable list on page 0 of a ViewPager owned by a parent
 * SharesFragment. An InternalSharesViewModel feeds the list, errors, loading state and stop-share
 * confirmation results through LiveData. Each selection change goes to updateSelectionState, which
 * starts or ends a contextual action mode, shows the quick-share button only when exactly one item
 * is selected, and toggles the drawer and bottom navigation. The order of lifecycle calls matters:
 * onCreateView finds the views, onViewCreated builds the adapter and selection tracker, and
 * onActivityCreated creates the view model and attaches observers that use both. onStart registers
 * with EventBus and the parent's page listener, and onStop removes both.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountAddedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.selection.InternalShareListItemKeyProvider;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.selection.InternalShareListSelectionTracker;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ActionModeTitleHandlerKt;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import com.meltarix.portal.util.ColoredSnackbar;

/**
 * Fragment for the Tab displaying shared resources.
 */
public class InternalSharesFragment extends Fragment {

    /**
     * Bundle key for the adapter's items, written in onSaveInstanceState and read back in
     * onViewCreated when the fragment is recreated.
     */
    private static final String EXTRA_ITEMS_LIST = "EXTRA_ITEMS_LIST";
    /**
     * Request code passed to SharingPickerActivity.start in quickShare; onActivityResult matches
     * on it before showing the failure snackbar.
     */
    private static final int REQUEST_CODE_SHARE_DIALOG = 0x33;

    /**
     * Tag given to the ConfirmationDialogFragment in onStopSharingClicked; it is package-private,
     * so other classes in this package can use the same tag.
     */
    static final String STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG = "STOP_SHARE_CONFIRMATION_TAG";

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    DevicePerformanceIndicator devicePerformanceIndicator;
    @Inject
    Tracker tracker;
    @Inject
    HostApi hostApi;
    @Inject
    ExceptionHelper exceptionHelper;
    @Inject
    InternalSharesViewModelFactory internalSharesViewModelFactory;
    @Inject
    FileHandler fileHandler;

    private RecyclerView recyclerView;
    private InternalShareListAdapter adapter;
    private SwipeRefreshLayoutFixedEmptyView swipeRefreshView;
    private EmptyStateViewManager emptyStateViewManager;
    private UiManager uiManager;
    private InternalShareListSelectionTracker selectionTracker;
    private CompositeDisposable disposables = new CompositeDisposable();
    private CoordinatorLayout fragmentRoot;
    /**
     * The container passed to onCreateView, cast to ViewPager;
     * isFragmentCurrentlyVisibleInViewPager reads its current page.
     */
    private ViewPager viewPager;
    /**
     * Assigned only in onAttach, and only when the host context implements HostActivityApi;
     * otherwise it stays null.
     */
    private HostActivityApi hostActivityApi;
    private SharesActionMode sharesActionMode;
    /**
     * Non-null while the contextual action mode is shown. showSelectionCount sets it, and
     * onDestroyActionMode and pageChangeListener clear it.
     */
    private ActionMode currentActionMode;
    private FloatingActionButton fabQuickShare;
    private InternalSharesViewModel internalSharesViewModel;

    /**
     * Registered with the parent in onStart. When the parent reports a page change, it finishes
     * any open action mode, which runs onDestroyActionMode and clears the selection, and it hides
     * the quick-share button, so no selection UI is left on a page the user has left.
     */
    private final SharesFragment.PageChangeListener pageChangeListener = () -> {
        if (this.currentActionMode != null) {
            this.currentActionMode.finish();
            this.currentActionMode = null;
        }

        if (fabQuickShare != null && fabQuickShare.isOrWillBeShown()) {
            fabQuickShare.hide();
        }
    };

    /**
     * Factory method for creating a new fragment.
     *
     * @return fragment object.
     */
    public static InternalSharesFragment newInstance() {
        return new InternalSharesFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only when there is a parent fragment and OptionsMenuGuardian allows
        // it for the current hostApi.isAllInOne() value; setOptionsMenuVisibility turns the
        // options menu on only for a non-empty adapter.
        if (getParentFragment() == null || !OptionsMenuGuardian.isAllowedToAddOptionsMenu(getParentFragment(), hostApi.isAllInOne())) {
            return;
        }
        inflater.inflate(R.menu.cloud_menu_sharelist_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Select all is handled here; any other id returns false, so the framework keeps handling
        // the item.
        if (R.id.menu_select_all == itemId) {
            performAllItemsSelection();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any @Inject field is used; onActivityCreated, for example,
        // needs internalSharesViewModelFactory.
        ComponentProvider.getApplicationComponent().inject(this);

        // A single callback instance is reused every time showSelectionCount starts a new action
        // mode.
        sharesActionMode = new SharesActionMode();
    }

    private void setOptionsMenuVisibility() {
        // The options menu is on only while the adapter has at least one item; this runs each time
        // a new list arrives.
        setHasOptionsMenu(adapter != null && adapter.getItemCount() > 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and initialized before the observers are
        // attached. The observers use getViewLifecycleOwner, so this step depends on onViewCreated
        // having run first.
        internalSharesViewModel = ViewModelProviders.of(this, internalSharesViewModelFactory).get(InternalSharesViewModel.class);
        internalSharesViewModel.initialize();
        initializeSharesLiveData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share-picker request with result code 5 shows the failure snackbar; every other
        // result is ignored.
        if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
            ColoredSnackbar.make(getView(), getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * With a count above zero, it opens or updates the action mode, locks the drawer, and shows
     * the quick-share button only for exactly one item. Selecting one item and then a second shows
     * the button and then hides it again. With zero selected, it hides the button, ends the action
     * mode and unlocks the drawer.
     */
    private void updateSelectionState() {
        final int selectedResourcesCount = selectionTracker.getSelectedResourcesCount();
        if (selectedResourcesCount > 0) {
            showSelectionCount(selectedResourcesCount);
            hostActivityApi.enableDrawer(false);
            if (selectedResourcesCount == 1) {
                // Checking the pending visibility state avoids calling show or hide while the
                // button is already heading to that state.
                if (fabQuickShare.isOrWillBeHidden()) {
                    fabQuickShare.show();
                }
            } else {
                if (fabQuickShare.isOrWillBeShown()) {
                    fabQuickShare.hide();
                }
            }
        } else {
            fabQuickShare.hide();
            hideSelectionCount();
            hostActivityApi.enableDrawer(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement HostActivityApi, hostActivityApi stays null.
        if (context instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) context;
        }
    }

    private void hideSelectionCount() {
        // Padding and bottom navigation are restored only while an action mode exists, undoing
        // what showSelectionCount set. Finishing the mode then runs onDestroyActionMode.
        if (hostActivityApi != null && currentActionMode != null) {
            liftListView();
            hostActivityApi.showBottomNavigation();
        }
        if (currentActionMode != null) {
            currentActionMode.finish();
        }
    }

    /**
     * The first selection starts the action mode; later calls only update the title with the count
     * and invalidate, so onPrepareActionMode recomputes which actions are visible. The bottom
     * padding is removed and the bottom navigation hidden while the mode is up.
     */
    private void showSelectionCount(int selectedCount) {
        if (currentActionMode == null) {
            // The cast requires the host activity to be an AppCompatActivity.
            currentActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(sharesActionMode);
        }

        ActionModeTitleHandlerKt.selectedCount(currentActionMode, selectedCount, getResources());
        currentActionMode.invalidate();
        setListFullSize();
        hostActivityApi.hideBottomNavigation();
    }

    private void initializeSharesLiveData() {

        // Null emissions are ignored. A non-null list replaces the adapter's contents, and then
        // the options menu and the empty state follow its size.
        internalSharesViewModel.getSharesList().observe(getViewLifecycleOwner(), sharesList -> {
            if (sharesList != null) {
                adapter.setList(sharesList);
                setOptionsMenuVisibility();
                setEmptyState(sharesList.isEmpty());
            }
        });

        // Errors are handled only while page 0 is current, so a tab that is not shown raises no
        // error UI.
        internalSharesViewModel.getErrorState().observe(getViewLifecycleOwner(), exception -> {
            if (isFragmentCurrentlyVisibleInViewPager()) {
                exceptionHelper.handleException(getActivity(), fragmentRoot, exception, getChildFragmentManager());
            }
        });

        // The refresh spinner shows only for NETWORK_LOADING; any other state stops it before the
        // network-error handling runs.
        internalSharesViewModel.getLoadingState().observe(getViewLifecycleOwner(), loadingState -> {
            swipeRefreshView.setRefreshing(loadingState == LoadingState.NETWORK_LOADING);
            setNetworkErrorState(loadingState);
        });

        // The stop-share dialog's answer comes back as a view-model event and is handled in
        // handleStopShareConfirmation.
        internalSharesViewModel.getStopShareConfirmationDialogEvent().observe(getViewLifecycleOwner(), this::handleStopShareConfirmation);

    }

    /**
     * When the list is empty, the shares empty state with its animated drawable replaces the list.
     * When it is not empty, the empty view is hidden and the list is shown.
     */
    private void setEmptyState(boolean emptyState) {
        if (emptyState) {
            emptyStateViewManager.showState(R.string.cloud_empty_state_shares_title,
                    R.string.cloud_empty_state_shares_subtitle,
                    R.drawable.cloud_avd_empty_shares);
        }
        emptyStateViewManager.setVisible(emptyState);
        recyclerView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }

    /**
     * Only NETWORK_ERROR changes the views here. If items are already shown, they stay visible. If
     * the list is empty, the load-failure message takes its place. Other states leave visibility
     * to setEmptyState.
     */
    private void setNetworkErrorState(LoadingState loadingState) {
        if (loadingState == LoadingState.NETWORK_ERROR) {
            boolean isListEmpty = adapter.isEmpty();
            if (isListEmpty) {
                emptyStateViewManager.showState(R.string.cloud_content_load_failure);
            }
            emptyStateViewManager.setVisible(isListEmpty);
            recyclerView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Called by pull-to-refresh and on every onResume.
     */
    private void refreshShares() {
        internalSharesViewModel.refreshShares();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_shares_list, container, false);
        // The container must be the ViewPager; any other parent type makes this cast throw
        // ClassCastException.
        viewPager = (ViewPager) container;
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list);
        fragmentRoot = view.findViewById(R.id.container_layout);

        fabQuickShare = view.findViewById(R.id.fab_quick_share);
        fabQuickShare.setOnClickListener(v -> quickShare());

        swipeRefreshView.setView(recyclerView);
        swipeRefreshView.setOnRefreshListener(this::refreshShares);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // openFile uses this for its connection check and snackbar.
        uiManager = new UiManager(getActivity(), fragmentRoot, getChildFragmentManager());

        return view;
    }

    /**
     * Tracks the click and opens the share picker for the single selected resource (the button
     * shows only when one item is selected). It then clears the selection, which ends the action
     * mode. The picker's result arrives in onActivityResult.
     */
    private void quickShare() {
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED);
        SharingPickerActivity.start(this, selectionTracker.getSelectedResource(), REQUEST_CODE_SHARE_DIALOG);
        deselectSelectedItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeList must run first because it creates the adapter and selectionTracker that
        // the restore below uses.
        initializeList();
        emptyStateViewManager = new EmptyStateViewManager(view);

        // On recreation, the selection is restored first, which fires onSelectionRestored, and
        // then the saved list is put back into the adapter. A missing list key is only logged.
        if (savedInstanceState != null) {
            selectionTracker.onRestoreInstanceState(savedInstanceState);
            if (savedInstanceState.containsKey(EXTRA_ITEMS_LIST)) {
                adapter.setList(savedInstanceState.getParcelableArrayList(EXTRA_ITEMS_LIST));
            } else {
                Timber.e("savedInstanceState doens't contain expected elements");
            }
        }
    }

    private void initializeList() {
        // The Glide request builder gets a placeholder background, thumbnail size, corner radius,
        // and whether the device counts as high-performing.
        final ListGlideRequestBuilderProvider glideRequestBuilderProvider = new ListGlideRequestBuilderProvider(
                this,
                R.drawable.cloud_shape_list_gray_background,
                R.dimen.cloud_file_thumb_size, R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice()
        );

        // The adapter receives a predicate for the selected state. Only Resource items are checked
        // against the tracker; every other item kind reports false.
        adapter = new InternalShareListAdapter(glideRequestBuilderProvider,
                new ShareListItemViewHolderCreator(),
                listItem -> {
                    if (listItem instanceof InternalShareListItem.Resource) {
                        return selectionTracker.isSelected(((InternalShareListItem.Resource) listItem).getResource());
                    }
                    return false;
                });
        recyclerView.setAdapter(adapter);

        setupSelectionTracker();
        setupSelectionSwipeRefreshCoordinator();
    }

    private void setupSelectionTracker() {
        // The tracker uses the fragment tag as its selection id, resolves keys through the adapter
        // and items through the RecyclerView, and stores String keys, so the selection can be
        // written to a Bundle. The wrapper also holds the adapter so it can work in Resource
        // terms.
        selectionTracker = new InternalShareListSelectionTracker(new SelectionTracker.Builder<>(
                getTag(),
                recyclerView,
                new InternalShareListItemKeyProvider(adapter),
                new SelectionItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage()).build(), adapter);

        setSelectionChangedListener();
    }

    private void setupSelectionSwipeRefreshCoordinator() {

        // Links selection with pull-to-refresh through SelectionSwipeRefreshCoordinator; no
        // reference to the coordinator is kept.
        new SelectionSwipeRefreshCoordinator<>(selectionTracker, recyclerView, swipeRefreshView).coordinate();
    }

    private void setSelectionChangedListener() {
        // Both live changes and restores from a Bundle go through updateSelectionState, so the
        // action mode and quick-share button always match the selection.
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver() {
            @Override
            public void onSelectionChanged() {
                updateSelectionState();
            }

            @Override
            public void onSelectionRestored() {
                updateSelectionState();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((SharesFragment) getParentFragment()).addPageChangeListener(pageChangeListener);
    }

    /**
     * Because the subscription is sticky, the last GenericAccountEvent posted is also delivered
     * when onStart registers. The view model is told whether the event was an account addition.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GenericAccountEvent event) {
        internalSharesViewModel.onAccountChanged(event instanceof AccountAddedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shares are reloaded on each resume. Then the selection UI is rebuilt and the empty-state
        // animation replays if it is visible.
        refreshShares();

        updateSelectionState();
        emptyStateViewManager.animateIfVisible();
    }

    /**
     * Acts only while page 0 is current and the event carries a resource. It opens the viewer with
     * all of the list's resources as the browsable set. Any mode other than MODE_VIEW throws
     * IllegalArgumentException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressDialogFragment.DownloadFinishedEvent event) {
        if (isFragmentCurrentlyVisibleInViewPager()) {
            Resource resource = event.getResource();
            FileMode fileMode = event.getFileMode();
            if (resource != null) {
                if (fileMode == FileMode.MODE_VIEW) {
                    fileHandler.viewFile(getActivity(), resource,
                            adapter.getResourcesFromShareListItems(),
                            getContext().getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size),
                            MediaBrowserActivity.MediaLaunchSource.RESOURCES);
                } else {
                    throw new IllegalArgumentException("mode not supported");
                }
            }
        }
    }

    /**
     * The selection UI is updated right away instead of waiting for the observer.
     */
    private void performAllItemsSelection() {
        selectionTracker.selectAll();
        updateSelectionState();
    }

    /**
     * Used after quick share, edit, the stop-share answer and action-mode teardown; clearing the
     * selection with a count of zero ends the action mode.
     */
    private void deselectSelectedItems() {
        selectionTracker.clearSelection();
        updateSelectionState();
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The null checks cover a save that happens before onViewCreated has built the tracker and
        // adapter. The items are copied into an ArrayList because putParcelableArrayList requires
        // one.
        if (selectionTracker != null) {
            selectionTracker.onSaveInstanceState(outState);
        }
        if (adapter != null) {
            outState.putParcelableArrayList(EXTRA_ITEMS_LIST, new ArrayList<>(adapter.getItems()));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Mirrors onStart: it unregisters from EventBus and removes the parent's page listener.
        EventBus.getDefault().unregister(this);

        ((SharesFragment) getParentFragment()).removePageChangeListener(pageChangeListener);
        super.onStop();
    }

    /**
     * Removes the bottom padding while the action mode hides the bottom navigation.
     */
    private void setListFullSize() {
        if (fragmentRoot != null) {
            fragmentRoot.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Restores the bottom padding from cloud_bottom_padding when the bottom navigation comes back.
     */
    private void liftListView() {
        if (fragmentRoot != null) {
            int padding = getBaseBottomPadding();
            fragmentRoot.setPadding(0, 0, 0, padding);
        }
    }

    private int getBaseBottomPadding() {
        return (int) (getActivity().getResources().getDimension(R.dimen.cloud_bottom_padding));
    }

    /**
     * A SmartDriveException posted on EventBus gets the same handling as view-model errors, and
     * only while page 0 is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartDriveException e) {
        if (isFragmentCurrentlyVisibleInViewPager()) {
            exceptionHelper.handleException(getActivity(), fragmentRoot, e, getChildFragmentManager());
        }
    }

    /**
     * Page index 0 is treated as this fragment's tab.
     */
    private boolean isFragmentCurrentlyVisibleInViewPager() {
        return viewPager.getCurrentItem() == 0;
    }

    /**
     * The title, message and positive label use plural forms chosen by the current selection
     * count. The dialog is tagged with STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG, and its
     * answer returns through the view model's event.
     */
    private void onStopSharingClicked() {
        final int selectedResourcesCount = selectionTracker.getSelectedResourcesCount();
        final ConfirmationDialogFragment fragment = ConfirmationDialogFragment.newInstance(
                getResources().getQuantityString(R.plurals.cloud_stop_sharing_confirmation_title, selectedResourcesCount),
                getResources().getQuantityString(R.plurals.cloud_stop_sharing_confirmation, selectedResourcesCount),
                getResources().getQuantityString(R.plurals.cloud_stop_sharing_positive, selectedResourcesCount),
                getResources().getString(R.string.cloud_stop_sharing_negative), STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG
        );
        fragment.show(getChildFragmentManager());
    }

    /**
     * On confirmation, the selected resources are read and passed to deleteShares before the
     * selection is cleared; reversing these two steps would delete nothing. Cancel only clears the
     * selection, and any other event leaves it unchanged.
     */
    private void handleStopShareConfirmation(ConfirmationDialogFragment.ConfirmationDialogEvent event) {
        if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == event) {
            internalSharesViewModel.deleteShares(selectionTracker.getSelectedResources());
            deselectSelectedItems();
        } else if (ConfirmationDialogFragment.ConfirmationDialogEvent.CANCELED == event) {
            deselectSelectedItems();
        }
    }

    /**
     * Callback for the contextual bar. It tints the status bar while active, sets which actions
     * are visible, and restores the status bar and clears the selection when the bar closes.
     */
    private class SharesActionMode implements ActionMode.Callback {

        /**
         * -1 marks that the original status bar color has not been saved yet.
         */
        private int defaultStatusBarColor = -1;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The title starts at one selected item; showSelectionCount then sets the real count.
            getActivity().getMenuInflater().inflate(R.menu.cloud_menu_sharelist_actions, menu);
            ActionModeTitleHandlerKt.selectedCount(mode, 1, getResources());
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (getActivity() != null) {
                // The original color is captured only once per action mode, so repeated prepares
                // do not overwrite it with the tinted color.
                if (defaultStatusBarColor == -1) {
                    defaultStatusBarColor = getActivity().getWindow().getStatusBarColor();
                }
                // statusBarColor is composited as the foreground over cloud_toolbar_color as the
                // background.
                int newOverlay = ColorUtils.compositeColors(
                        ContextCompat.getColor(getActivity(), R.color.statusBarColor),
                        ContextCompat.getColor(getActivity(), R.color.cloud_toolbar_color));
                getActivity().getWindow().setStatusBarColor(newOverlay);
            }

            // Edit shows only for exactly one item, stop sharing for one or more, and select all
            // only while some item is unselected. With 2 of 2 selected, edit and select all are
            // hidden and stop sharing shows its plural title.
            final int selectedResourcesCount = selectionTracker.getSelectedResourcesCount();

            final boolean editDetailsVisible = selectedResourcesCount == 1;
            final boolean stopSharingVisible = selectedResourcesCount > 0;
            final boolean selectAllVisible = !selectionTracker.areAllItemsSelected();

            menu.findItem(R.id.action_edit_share).setVisible(editDetailsVisible);
            menu.findItem(R.id.menu_select_all).setVisible(selectAllVisible);

            MenuItem stopSharingItem = menu.findItem(R.id.action_stop_sharing);
            stopSharingItem.setTitle(getResources().getQuantityString(R.plurals.cloud_stop_sharing, selectedResourcesCount));
            stopSharingItem.setVisible(stopSharingVisible);

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            final int id = menuItem.getItemId();

            // Edit opens the detail screen for the single selected resource and then clears the
            // selection. Stop sharing keeps the selection until the dialog is answered. Unknown
            // ids return false.
            if (R.id.action_edit_share == id) {
                trackEditShareAction();
                ShareDetailActivity.startShareDetailActivity(getActivity(), selectionTracker.getSelectedResource());
                deselectSelectedItems();

            } else if (R.id.menu_select_all == id) {
                performAllItemsSelection();

            } else if (R.id.action_stop_sharing == id) {
                onStopSharingClicked();

            } else {
                return false;
            }
            return true;
        }

        private void trackEditShareAction() {
            tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The saved color is restored and the marker reset, so the next action mode captures
            // the color again. currentActionMode is nulled last, so showSelectionCount will start
            // a new mode.
            if (getActivity() != null) {
                getActivity().getWindow().setStatusBarColor(defaultStatusBarColor);
                defaultStatusBarColor = -1;
            }
            deselectSelectedItems();
            currentActionMode = null;
        }
    }

    /**
     * Builds each list view holder with one shared click listener.
     */
    private class ShareListItemViewHolderCreator implements ViewHolderCreator<AbstractResourceViewHolder> {

        /**
         * Read once, when initializeList constructs this creator; later account changes do not
         * update it.
         */
        final AccountId accountId = onlineStorageAccountManager.getSelectedAccountId();
        /**
         * In selection mode a tap toggles the item. Otherwise a tap acts only when nothing is
         * selected: a container opens in ResourceBrowserActivity and a file opens in view mode.
         */
        private final AbstractResourceViewHolder.OnItemClickListener onItemClickListener = (position, resource, isSelectionMode) -> {
            if (isSelectionMode) {
                selectionTracker.toggleSelection(resource);
            } else if (!selectionTracker.hasSelection()) {
                if (resource.isContainer()) {
                    ResourceBrowserActivity.startActivity(getActivity(), resource.getResourceId(), resource.getName());
                } else {
                    openFile(resource, FileMode.MODE_VIEW);
                }
            }
        };

        /**
         * When FileUtils.getFileForUri returns null and the file is not a gallery-supported type
         * opened for viewing, a download path is taken, but only after the connection check
         * passes. Otherwise the file goes straight to viewFile, for example a gallery-supported
         * image in view mode. Any other mode on that path throws IllegalArgumentException.
         */
        private void openFile(final Resource resource, FileMode fileMode) {
            final String mimeType = FileUtils.tryGettingSystemSupportedMimeType(getContext(),
                    resource.getMimeType(), resource.getName());

            if (FileUtils.getFileForUri(accountId, resource) == null
                    && (fileMode != FileMode.MODE_VIEW || !MediaBrowserActivity.isGallerySupportedFile(mimeType))) {
                if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                    boolean fileIsSupported = FileUtils.canHandleMimeType(getContext(), mimeType);
                    if (fileIsSupported && !"*/*".equalsIgnoreCase(mimeType)) {
                        downloadItem(resource, fileMode);
                    } else if (ResourceHelper.isTempResource(resource.getResourceId()) &&
                            resource.isContainer()) {
                        ColoredSnackbar.make(getView(), R.string.cloud_error_open_folder,
                                Snackbar.LENGTH_SHORT).show();
                    } else {
                        ColoredSnackbar.make(getView(), R.string.cloud_error_open_file_unsupported_by_system,
                                Snackbar.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (fileMode == FileMode.MODE_VIEW) {
                    fileHandler.viewFile(getActivity(), resource,
                            adapter.getResourcesFromShareListItems(),
                            getContext().getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size),
                            MediaBrowserActivity.MediaLaunchSource.RESOURCES);
                } else {
                    throw new IllegalArgumentException("mode not supported");
                }
            }
        }

        /**
         * The download is started with the resource's parent id and the requested mode.
         */
        private void downloadItem(Resource resource, FileMode fileMode) {
            fileHandler.downloadResourceWithFragment(getActivity(), resource,
                    resource.getParentResourceId(), fileMode);
        }

        /**
         * Every view holder receives the same onItemClickListener.
         */
        @Override
        public AbstractResourceViewHolder create(ViewGroup parent,
                                                 ListGlideRequestBuilderProvider requestBuilderProvider) {

            return InternalShareListViewHolder.create(parent, requestBuilderProvider, onItemClickListener);
        }
    }
}
