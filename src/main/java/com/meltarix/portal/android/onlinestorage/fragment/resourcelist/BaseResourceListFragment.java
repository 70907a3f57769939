/*
 * Abstract fragment that lists the resources of one cloud-storage folder in a RecyclerView and
 * switches between a list and a grid presentation. onCreate injects dependencies and creates the
 * adapter. onViewCreated binds the views and wires the layout managers, Glide preloaders,
 * selection tracker and action mode around that one adapter. Loads run through the ContentManager
 * for the NavigationManager's current breadcrumb and report back through onLoaderStateChanged,
 * which updates the title, view mode, refresh spinner and scroll position. Item clicks navigate
 * down, open or download a file, or toggle selection, and action-mode menu items are handed to the
 * FileActionsManager. EventBus events are received only between onResume and onPause; the
 * navigation manager must be set before onViewCreated and the content manager before onResume.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.debug.DatabaseDebugUtil;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker;
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider;
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStateResetter;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortItemModel;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.TouchEventDispatcher;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView;
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.CustomScrollerViewProvider;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import com.meltarix.portal.util.ColoredSnackbar;

/**
 * Implements the refresh, loader-state, tab-selection, action-mode, sort-order and
 * navigation-reset callbacks itself, so every one of those collaborators calls back into this same
 * instance.
 */
public abstract class BaseResourceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
    ContentManager.OnLoaderStateChangedListener, HostTabSelectionListener,
    FilesActionMode.Callback, FilesActionMode.Action, SortOrderDialog.SortOrderChangedListener, NavigationStateResetter {
    /**
     * Preload counts for Glide thumbnails: 40 rows or 20 grid cells on high-performing devices,
     * and 10 rows or 6 grid cells otherwise, picked in initRecyclerViewPreloaders.
     */
    private static final int LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 40;
    private static final int LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10;
    private static final int GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 20;
    private static final int GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 6;
    /**
     * Bundle key under which onSaveInstanceState stores the ScrollPosition that onViewCreated
     * reads back.
     */
    private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";
    /**
     * Bundle key for the list/grid flag; a missing key defaults to list mode on restore.
     */
    private static final String FILE_VIEW_IS_LIST = "isFileViewModeList";

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult
     * to choose between starting a download and confirming read access.
     */
    static final int REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2;
    static final int REQUEST_READ_EXTERNAL_STORAGE = 3;

    /**
     * Delay in milliseconds between a finished load and hiding the swipe-refresh spinner, so the
     * spinner stays visible for at least this long after completion.
     */
    private static final int REFRESH_SPINNER_MIN_TIME = 400;
    /**
     * Posts refreshSpinnerStoppingRunnable; onDestroy removes that runnable so it cannot fire
     * after the fragment is gone.
     */
    private final Handler handler = new Handler();
    private final AbstractResourceViewHolder.OnItemClickListener onItemClickListener =
            new OnResourceItemClickListener();

    /**
     * Injected fields are filled by ComponentProvider in onCreate and must not be used before that
     * call.
     */
    @Inject
    Context context;

    @Inject
    FileHandler fileHandler;

    @Inject
    DevicePerformanceIndicator devicePerformanceIndicator;

    @Inject
    ExceptionHelper exceptionHelper;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    HostApi hostApi;

    @Inject
    PowerManagerHelper powerManagerHelper;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    Tracker tracker;

    /**
     * One preloader and one thumbnail request provider per presentation; the getters below pick
     * the one matching isFileViewModeList.
     */
    private RecyclerViewPreloader listRecyclerViewPreloader;
    private RecyclerViewPreloader gridRecyclerViewPreloader;

    private ListGlideRequestBuilderProvider gridThumbRequestBuilderProvider;
    private ListGlideRequestBuilderProvider listThumbRequestBuilderProvider;

    private ContentManager contentManager;
    private NavigationManager navigationManager;
    private FileActionsManager fileActionsManager;
    private UiManager uiManager;

    /**
     * Both managers are rebuilt on every buildLayoutManager call; linearLayoutManager holds
     * whichever of them is currently installed on the RecyclerView, and GridLayoutManager is
     * itself a LinearLayoutManager.
     */
    private LinearLayoutManager listLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private FilesActionMode<Resource> filesActionMode;
    private CloudSelectionTracker<Resource> selectionTracker;

    /**
     * Stays empty when the inflated layout has no drag_scroll_bar view, and every scrollbar method
     * checks isPresent first.
     */
    private Optional<FastScroller> scrollBar = Optional.empty();
    RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayoutFixedEmptyView swipeRefreshView;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayoutManager linearLayoutManager;
    private ResourceAdapter adapter;

    private HostActivityApi hostActivityApi;

    private Disposable sortOrderDisposable;
    private Disposable actionMenuItemsDisposable;

    /**
     * true shows rows, false shows the grid; display mode value 0 maps to true and 1 to false.
     */
    private boolean isFileViewModeList;
    private Disposable refreshOnResumeDisposable;

    /**
     * Guards against running after the fragment is detached or before the swipe view is bound,
     * since the callback is posted with a delay.
     */
    private final Runnable refreshSpinnerStoppingRunnable = () -> {
        if (isAdded()) {
            if (swipeRefreshView != null) {
                swipeRefreshView.setRefreshing(false);
            }
        }
    };

    /**
     * Creates row holders with the list layout; both creators share onItemClickListener so clicks
     * behave the same in either presentation.
     */
    private final ViewHolderCreator<?> listHolderCreator = new ViewHolderCreator<AbstractResourceViewHolder>() {

        @Override
        public AbstractResourceViewHolder createHolder(View v, ListGlideRequestBuilderProvider thumbnailProvider) {
            return new ResourceViewHolder(v, thumbnailProvider, onItemClickListener);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.cloud_row_base_file_list;
        }
    };

    /**
     * Creates cell holders with the grid layout for grid mode.
     */
    private final ViewHolderCreator<?> gridHolderCreator = new ViewHolderCreator<AbstractResourceViewHolder>() {

        @Override
        public AbstractResourceViewHolder createHolder(View v, ListGlideRequestBuilderProvider thumbnailProvider) {
            return new ResourceGridViewHolder(v, thumbnailProvider, onItemClickListener);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.cloud_file_grid_item;
        }
    };

    /**
     * Injection must run before anything below, because initThumbnailRequestBuilders reads the
     * injected devicePerformanceIndicator.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);

        setHasOptionsMenu(true);

        // With no saved state the fragment starts in list mode; otherwise the saved flag is used,
        // defaulting to list when the key is missing.
        setFileViewModeList(savedInstanceState == null || savedInstanceState.getBoolean(FILE_VIEW_IS_LIST, true));

        initThumbnailRequestBuilders();
        // The selection predicate reads selectionTracker lazily, and that tracker is only assigned
        // in onViewCreated, so the adapter must not query selection before the view is created.
        adapter = new ResourceAdapter(requireActivity(), (resource) -> selectionTracker.isSelected(resource));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFileViewModeList = savedInstanceState == null || savedInstanceState.getBoolean(FILE_VIEW_IS_LIST, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The order matters: views are bound first, the RecyclerView needs its adapter and layout
     * manager before the selection tracker is built on it, and the action mode needs the tracker.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindView(view);
        // UiManager uses the coordinatorLayout found by bindView, so bindView has to run first.
        uiManager = new UiManager(getActivity(), coordinatorLayout, getFragmentManager());

        initRecyclerViewPreloaders();
        setupRecyclerView();
        setupSwipeRefresh();
        setupScrollbar();

        selectionTracker = createSelectionTracker();
        setupActionMode();

        // Pull-to-refresh and selection are coordinated only when the layout actually contains the
        // swipe-refresh view.
        if (swipeRefreshView != null) {
            new SelectionSwipeRefreshCoordinator<>(selectionTracker, recyclerView, swipeRefreshView).coordinate();
        }

        emptyView.findViewById(R.id.layHeader).setVisibility(View.GONE);

        // Applies the display mode stored for the current folder, or list mode (0) when no account
        // is selected and getClient returns null.
        setFileViewMode(getClient() != null
                ? getClient().getDisplayMode(navigationManager.getCurrentBreadcrumbSegment().resourceId)
                : 0);

        // restore positions and selection between screen rotations resp. app kill/system destruction
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
                ScrollPosition currentScrollPosition = savedInstanceState.getParcelable(KEY_SCROLL_POSITION);
                navigationManager.setCurrentScrollPosition(currentScrollPosition);
                restoreScrollPosition(false);
            }
            // Selection is restored after the tracker exists; the scroll position restored above
            // is kept in the navigation manager because restoreScrollPosition(false) does not
            // clear it.
            selectionTracker.onRestoreInstanceState(savedInstanceState);
        }
        // The host activity is only present when it implements HostActivityApi, so every host call
        // in this class is null-guarded.
        if (hostActivityApi != null) {
            hostActivityApi.setToolbarElevation(7);
        }
    }

    /**
     * The root breadcrumb's resource id is passed to the action mode, and this fragment serves as
     * both its callback and its action provider.
     */
    private void setupActionMode() {
        filesActionMode = new FilesActionMode<>(requireActivity(), selectionTracker, tracker, navigationManager.getRootBreadcrumbSegment().resourceId,this, this);
        filesActionMode.initializeActionModeListener();
    }

    /**
     * Selection keys are stored as strings, so selected items survive the instance-state round
     * trip through onSaveInstanceState and onRestoreInstanceState.
     */
    @VisibleForTesting
    CloudSelectionTracker createSelectionTracker() {
        return new ExplorerSelectionTracker(
                new SelectionTracker.Builder<>(this.getTag(), recyclerView,
                        new ExplorerItemKeyProvider(adapter),
                        new SelectionItemDetailsLookup(recyclerView),
                        StorageStrategy.createStringStorage()
                ).build(), adapter, recyclerView
        );
    }

    /**
     * The swipe layout is told which view is the list so it can decide when pulling down starts a
     * refresh.
     */
    private void setupSwipeRefresh() {
        if (swipeRefreshView != null) {
            swipeRefreshView.setClickable(true);
            swipeRefreshView.setOnRefreshListener(this);
            swipeRefreshView.setView(recyclerView);
        }
    }

    /**
     * List and grid thumbnails differ in background drawable and thumbnail size but share the
     * corner radius and the device-performance flag.
     */
    private void initThumbnailRequestBuilders() {
        gridThumbRequestBuilderProvider = new ListGlideRequestBuilderProvider(this, R.drawable.cloud_shape_list_gray_background,
                R.dimen.cloud_file_grid_thumb_size, R.dimen.cloud_listitem_grid_radius, devicePerformanceIndicator.isHighPerformingDevice());

        listThumbRequestBuilderProvider = new ListGlideRequestBuilderProvider(this, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size, R.dimen.cloud_listitem_grid_radius, devicePerformanceIndicator.isHighPerformingDevice());
    }

    /**
     * Preload sizes come from the same dimensions the holders display, rounded to whole pixels;
     * for example a 48.4 px dimension gives 48 x 48 preload requests.
     */
    private void initRecyclerViewPreloaders() {
        int listPreloadCount = devicePerformanceIndicator.isHighPerformingDevice()
                ? LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
                : LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE;

        int gridPreloadCount = devicePerformanceIndicator.isHighPerformingDevice()
                ? GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
                : GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE;

        int listThumbSize = Math.round(getResources().getDimension(R.dimen.cloud_file_thumb_size));
        int gridThumbSize = Math.round(getResources().getDimension(R.dimen.cloud_file_grid_thumb_size));

        FixedPreloadSizeProvider listSizeProvider =
                new FixedPreloadSizeProvider<>(listThumbSize, listThumbSize);

        FixedPreloadSizeProvider gridSizeProvider =
                new FixedPreloadSizeProvider<>(gridThumbSize, gridThumbSize);

        listRecyclerViewPreloader = new RecyclerViewPreloader<>(
                Glide.with(this),
                adapter,
                listSizeProvider,
                listPreloadCount);

        gridRecyclerViewPreloader = new RecyclerViewPreloader<>(
                Glide.with(this),
                adapter,
                gridSizeProvider,
                gridPreloadCount);
    }

    /**
     * Every lookup may return null except the recycler and empty views, which later code uses
     * without checks.
     */
    private void bindView(View view) {
        swipeRefreshView =
                (SwipeRefreshLayoutFixedEmptyView) view.findViewById(R.id.pull_refresh_list);
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.snackbar_container);

        FastScroller scroller = (FastScroller) view.findViewById(R.id.drag_scroll_bar);
        // The scrollbar view is optional in the layout, so it is wrapped rather than stored as a
        // nullable field.
        scrollBar = scroller != null ? Optional.of(scroller) : Optional.empty();
    }

    @VisibleForTesting
    ResourceAdapter getAdapter() {
        return adapter;
    }

    /**
     * Restores the position saved in the navigation manager; when clearStoredPosition is true the
     * stored value is dropped afterwards, so later loads of the same folder do not jump back to
     * it.
     */
    private void restoreScrollPosition(boolean clearStoredPosition) {
        ScrollPosition currentScrollPosition = navigationManager.getCurrentScrollPosition();
        if (currentScrollPosition != null) {
            linearLayoutManager.scrollToPositionWithOffset(currentScrollPosition.getPosition(),
                    currentScrollPosition.getOffset());
            if (clearStoredPosition) {
                navigationManager.setCurrentScrollPosition(null);
            }
        }
    }

    /**
     * hostActivityApi stays null inside activities that do not implement the API, and the log
     * records that case without failing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) context;
        } else {
            Timber.v("The fragment doesn't have access to HostActivityApi. It's OK if it's TargetOperationActivity");
        }
    }

    /**
     * Listeners are registered here and removed in onPause, so EventBus events reach this fragment
     * only while it is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
        exceptionHelper.dismissSnackbar();
        // The content state is reset before the delayed reload so the reload starts from a clean
        // state.
        contentManager.resetContentState();

        // In power save mode the reload is slightly delayed
        refreshOnResumeDisposable = Completable.timer(powerManagerHelper.isPowerSaveMode() ? 200 : 0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Loads only when at least one account exists; with zero accounts there is no
                    // client to load from.
                    if (onlineStorageAccountManager.getAccountsCount() > 0) {
                        reloadWithSpinner();
                    }
                }, Throwable::printStackTrace);

        filesActionMode.updateActionMode();
    }

    @Override
    public void onThisTabSelected() {
        reloadWithSpinner();
    }

    /**
     * Saves the scroll position before the view can go away; refreshOnResumeDisposable is disposed
     * without a null check, so onResume must have run before this.
     */
    @Override
    public void onPause() {
        super.onPause();
        navigationManager.setCurrentScrollPosition(getScrollPosition());
        refreshOnResumeDisposable.dispose();
        unregisterListeners();
        if (sortOrderDisposable != null && !sortOrderDisposable.isDisposed()) {
            sortOrderDisposable.dispose();
        }
        if (actionMenuItemsDisposable != null && !actionMenuItemsDisposable.isDisposed()) {
            actionMenuItemsDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivityApi = null;
    }

    void finishActionMode() {
        if (filesActionMode != null) {
            filesActionMode.finishActionMode();
        }
    }

    /**
     * The span count of the grid comes from an integer resource, so it can vary by configuration.
     */
    private LinearLayoutManager buildLayoutManager() {
        listLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.cloud_grid_span));
        return isFileViewModeList() ? listLayoutManager : gridLayoutManager;
    }

    /**
     * Keeps the field and the RecyclerView in step, since position lookups in setFileViewMode and
     * restoreScrollPosition read the field rather than the view.
     */
    private void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Glide's memory cache is cleared before the view is torn down; after this uiManager and
     * contentManager are null until the view is created again.
     */
    @Override
    public void onDestroyView() {
        Glide.get(context).clearMemory();

        super.onDestroyView();
        contentManager.destroy();
        uiManager = null;
        contentManager = null;
    }

    private AccountId getAccountId() {
        return onlineStorageAccountManager.getSelectedAccountId();
    }

    /**
     * Works in both modes because GridLayoutManager extends LinearLayoutManager. The offset is the
     * first child's top minus the top padding: a child at top 40 with padding 16 gives offset 24.
     * Returns null without a RecyclerView or with another manager type.
     */
    private ScrollPosition getScrollPosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                View firstChild = recyclerView.getChildAt(0);
                int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int offset = firstChild != null ? firstChild.getTop() - recyclerView.getPaddingTop() : 0;
                return new ScrollPosition(position, offset);
            }
        }
        return null;
    }

    /**
     * Only a non-root folder is reset and reloaded; at root nothing happens.
     */
    @Override
    public void resetNavigationState() {
        if (!navigationManager.isRoot()) {
            navigationManager.backToRoot();
            reloadWithSpinner();
        }
    }

    /**
     * The title comes from the current breadcrumb, and a name of "/" is shown as the all-data
     * label. Title, fast scroller and hamburger are updated only while the cloud tab is selected.
     */
    protected void onLoadPerformed() {
        if (hostActivityApi != null) {
            String title = navigationManager.getCurrentBreadcrumbSegment().name;
            if (StringUtils.areEqual("/", title)) {
                title = context.getString(R.string.cloud_drawer_all_data);
            }
            if (HostHelper.isCloudTabSelected(getActivity())) {
                updateTitle(title);
                updateFastScroller();
                hostActivityApi.showHamburger(navigationManager.isRoot());
            }
        }
    }

    protected void updateTitle(String title) {
        hostActivityApi.updateToolbarTitle(title);
    }

    /**
     * The empty view's header is hidden here as well as in onViewCreated.
     */
    private void setupRecyclerView() {
        setLayoutManager(buildLayoutManager());
        adapter.setThumbnailRequestBuilderProvider(getThumbnailRequestBuilderProvider());
        adapter.setViewHolderCreator(getViewHolderCreator());
        getEmptyView().findViewById(R.id.layHeader).setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        // View type 0 keeps up to 100 recycled holders in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 100);
        // Existing scroll listeners are removed first so only one preloader, the one matching the
        // current mode, is attached.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(getListRecyclerViewPreloader());
        updateFastScroller();
    }

    /**
     * Any previous sort-order query is disposed first, so only the latest result reaches the
     * adapter and scrollbar.
     */
    private void updateFastScroller() {
        if (sortOrderDisposable != null && !sortOrderDisposable.isDisposed()) {
            sortOrderDisposable.dispose();
        }
        sortOrderDisposable = rxCommandExecutor.asyncObservable(
                () -> getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resourceId))
                .subscribe(this::setupSortOrderForAdapter, new RxCommandExecutor.LogErrorAction(this));
    }

    private void setupSortOrderForAdapter(SortOrder sortOrder) {
        adapter.setSortOrder(sortOrder);
        setupScrollbar();
    }

    /**
     * The bubble layout follows the adapter's sort order: by name uses the big bubble, by type the
     * small bubble, and any other order uses the timeline bubble.
     */
    private void setupScrollbar() {
        if (scrollBar.isPresent()) {
            SortOrder sortOrder = adapter.getSortOrder();
            FastScroller fastScroller = scrollBar.getValue();
            int layout = sortOrder.isByName() ? R.layout.cloud_resource_list_scroll_bubble_view_big
                    : sortOrder.isByType() ? R.layout.cloud_resource_list_scroll_bubble_view_small
                    : R.layout.cloud_timeline_scroll_bubble_view;
            fastScroller.setViewProvider(new CustomScrollerViewProvider(null, layout));
            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setLinearLayoutManager(listLayoutManager);
        }
    }

    /**
     * Clears all padding so the list fills the screen while the bottom navigation is hidden during
     * action mode.
     */
    private void setListFullSize() {
        if (coordinatorLayout != null) {
            coordinatorLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Restores the bottom padding from the cloud_bottom_padding dimension, truncated to an int, to
     * leave room for the bottom navigation again.
     */
    private void liftListView() {
        if (coordinatorLayout != null) {
            int bottomPadding = getBaseBottomPadding();
            coordinatorLayout.setPadding(0, 0, 0, bottomPadding);
        }
    }

    private int getBaseBottomPadding() {
        return (int) getActivity().getResources().getDimension(R.dimen.cloud_bottom_padding);
    }

    private ListGlideRequestBuilderProvider getThumbnailRequestBuilderProvider() {
        return isFileViewModeList() ? listThumbRequestBuilderProvider : gridThumbRequestBuilderProvider;
    }

    private RecyclerViewPreloader getListRecyclerViewPreloader() {
        return isFileViewModeList() ? listRecyclerViewPreloader : gridRecyclerViewPreloader;
    }

    protected ViewHolderCreator<?> getViewHolderCreator() {
        return isFileViewModeList() ? listHolderCreator : gridHolderCreator;
    }

    /**
     * The view mode is always saved; selection, scroll position and breadcrumb are saved only
     * while a view exists, because they depend on view-bound objects.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(FILE_VIEW_IS_LIST, isFileViewModeList());
        if (getView() != null) {
            selectionTracker.onSaveInstanceState(outState);
            ScrollPosition scrollPosition = getScrollPosition();
            if (scrollPosition != null) {
                outState.putParcelable(KEY_SCROLL_POSITION, scrollPosition);
            }
            navigationManager.storeCrumbIntoBundle(outState);
        }
        super.onSaveInstanceState(outState);
    }

    View getEmptyView() {
        return emptyView;
    }

    /**
     * The options menu is rebuilt and the title refreshed on every state change, but only the
     * terminal states EMPTY, FAILURE and HAS_CONTENT finish the refresh.
     */
    @Override
    public void onLoaderStateChanged(ContentState loaderState, int displayMode) {
        getActivity().invalidateOptionsMenu();
        onLoadPerformed();
        switch (loaderState) {
            case EMPTY:
            case FAILURE:
            case HAS_CONTENT:
                onRefreshComplete(displayMode);
                break;
            default:
                break;
        }
    }

    private void onRefreshComplete(int displayMode) {
        // Stops the spinner after REFRESH_SPINNER_MIN_TIME, 400 ms.
        handler.postDelayed(refreshSpinnerStoppingRunnable, REFRESH_SPINNER_MIN_TIME);
        // Switches only when the loaded mode differs from the current one: grid with displayMode 0
        // goes to list, and list with displayMode 1 goes to grid. Matching modes skip the costly
        // layout rebuild.
        if (!isFileViewModeList() && displayMode == 0 || isFileViewModeList() && displayMode == 1) {
            setFileViewMode(displayMode);
        }
        // The stored position is consumed here, so it is applied once per completed load.
        restoreScrollPosition(true);
    }

    /**
     * Returns true for each item handled here; unknown ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_select_all) {
            filesActionMode.selectAllItems();
        } else if (itemId == R.id.menu_switch_view) {
            switchFileViewMode();
        } else if (itemId == R.id.menu_select) {
            filesActionMode.startActionMode();
        } else if (itemId == R.id.menu_debug_dumpdb) {
            // Export all databases to SD card
            int dumpedDbCount = DatabaseDebugUtil.dumpAllDbsToSdCard(requireContext(), "cloud_dump");
            Toast.makeText(context, "Exported " + dumpedDbCount + " databases do Downloads folder", Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.menu_refresh) {
            tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH);
            reloadWithSpinner();
        } else if (itemId == R.id.menu_sort_order) {
            showSortOrderDialog();
        } else if (itemId == R.id.menu_search) {
            SearchActivity.Companion.startActivity(getActivity(),
                    navigationManager.getCurrentBreadcrumbSegment().resourceId);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The dialog is shown only while the fragment is resumed and visible, which avoids showing it
     * from a stopped fragment.
     */
    private void showSortOrderDialog() {
        if (isResumed() && isVisible()) {
            SortOrderDialog.dbBackedSortOrderDialog(navigationManager.getCurrentBreadcrumbSegment().resourceId, this)
                    .show(getParentFragmentManager(), SortOrderDialog.class.getName());
        }
    }

    /**
     * The download progress dialog is hidden for every result, but requests are handled only on
     * RESULT_OK; other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        uiManager.hideDownloadProgressDialog();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FileActionsManager.CODE_PICK_FILE:
                    fileActionsManager.onFilePicked(this, intent);
                    break;
                case FileActionsManager.CODE_DOWNLOAD:
                    Toast.makeText(context, R.string.cloud_download_toast, Toast.LENGTH_SHORT).show();
                    break;
                case TargetOperationActivity.CODE_SELECT_MOVE_TARGET:
                    reloadWithSpinner();
                    break;
                default:
                    // Any other request code is only logged.
                    Timber.e("Incoming startActivity for Result, WHY? RequestCode:%s", requestCode);
                    break;
            }
        }
    }

    /**
     * When a rationale is due, a snackbar explains it and its OK action requests the permission.
     * The write-storage message is used when the requested name is contained in
     * WRITE_EXTERNAL_STORAGE; otherwise the upload-read message is shown and READ_EXTERNAL_STORAGE
     * is requested.
     */
    void requestPermission(String requestedPermission, int requestCode) {
        if (shouldShowRequestPermissionRationale(requestedPermission)) {
            if ("android.permission.WRITE_EXTERNAL_STORAGE".contains(requestedPermission)) {
                showPermissionRequestSnackbar(requestCode, R.string.cloud_download_manager_write_permission,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                showPermissionRequestSnackbar(requestCode, R.string.cloud_upload_other_file_permission_rational,
                        "android.permission.READ_EXTERNAL_STORAGE");
            }
        } else {
            requestPermissions(new String[]{requestedPermission}, requestCode);
        }
    }

    /**
     * For either request code, a denial with a rationale due asks again through requestPermission,
     * and a denial without one points the user to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isDenied = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED;
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            if (isDenied) {
                if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    requestPermission(permissions[0], requestCode);
                } else {
                    showPermissionRejectedSnackbar();
                }
            } else {
                // Write access granted: the current selection is downloaded and the action mode
                // ends.
                fileActionsManager.transferHelper.startDownload(selectionTracker.getSelectedResources());
                filesActionMode.finishActionMode();
            }
        } else if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            if (isDenied) {
                if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    requestPermission(permissions[0], requestCode);
                } else {
                    showPermissionRejectedSnackbar();
                }
            } else {
                // Read access granted: a confirmation is shown and the action mode ends.
                showPermissionGranted();
                filesActionMode.finishActionMode();
            }
        }
    }

    /**
     * Shows a Snackbar whose action requests the given permission.
     *
     * @param requestCode           Request code.
     * @param requestedPermissionId resource id of the string displayed on the snackbar.
     * @param permission            Permission to request.
     */
    private void showPermissionRequestSnackbar(int requestCode, int requestedPermissionId, String permission) {
        // Both snackbar helpers do nothing without a view. The indefinite snackbar stays until its
        // OK action re-requests the permission with the same request code.
        if (getView() != null) {
            Snackbar snackbar = ColoredSnackbar.make(getView(), requestedPermissionId, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, view -> requestPermissions(new String[]{permission}, requestCode));
            snackbar.show();
        }
    }

    private void showPermissionGranted() {
        if (getView() != null) {
            ColoredSnackbar.make(getView(), R.string.cloud_upload_read_permission_granted, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a Snackbar when permission have been denied.
     */
    private void showPermissionRejectedSnackbar() {
        if (getView() != null) {
            ColoredSnackbar.make(getView(), R.string.cloud_upload_other_file_permission_snackbar_goto_settings,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles between list and grid, rebuilds the scrollbar, and stores the new mode for the
     * current folder as 0 for list or 1 for grid, the same encoding read back in onViewCreated.
     */
    private void switchFileViewMode() {
        tracker.callTracker(TrackerSection.GALLERY_TOGGLE);
        if (isFileViewModeList()) {
            setFileViewMode(1);
        } else {
            setFileViewMode(0);
        }

        setupScrollbar();

        getClient().storeDisplayMode(navigationManager.getCurrentBreadcrumbSegment().resourceId,
                isFileViewModeList() ? 0 : 1);
    }

    /**
     * Sets the display mode.
     *
     * @param fileMode 0: files list, 1: grid
     */
    private void setFileViewMode(int fileMode) {
        // Any value other than 1 selects the list. The first visible position is read from the old
        // layout manager before it is replaced, so the same item stays in view after the switch.
        int firstVisibleItem;
        if (fileMode == 1) {
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            setFileViewModeList(false);
        } else {
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            setFileViewModeList(true);
        }
        adapter.setThumbnailRequestBuilderProvider(getThumbnailRequestBuilderProvider());
        adapter.setViewHolderCreator(getViewHolderCreator());
        // The adapter is set again after the new layout manager so all holders are recreated with
        // the new layout.
        setLayoutManager(buildLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().scrollToPosition(firstVisibleItem);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Returns null when no account is selected, so callers that use the client directly assume an
     * account exists.
     */
    public RestFSClient getClient() {
        OnlineStorageAccount selectedAccount = onlineStorageAccountManager.getSelectedAccount();
        return selectedAccount != null ? selectedAccount.getRestFsClient() : null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refreshSpinnerStoppingRunnable);
        super.onDestroy();
    }

    BaseFileListActivity getBreadcrumbActivity() {
        return (BaseFileListActivity) getActivity();
    }

    /**
     * The debug dump item is visible only in debug builds, and select-all is forced visible only
     * when the current breadcrumb has a resource id.
     */
    @VisibleForTesting
    protected void setActionMenuItemsVisibility(Menu menu) {
        menu.findItem(R.id.menu_debug_dumpdb).setVisible(HostBuildConfig.isDebug());
        if (navigationManager.getCurrentBreadcrumbSegment().resourceId != null) {
            menu.findItem(R.id.menu_select_all).setVisible(true);
        }
        if (getClient() != null) {
            if (actionMenuItemsDisposable != null) {
                actionMenuItemsDisposable.dispose();
            }
            // The sort order is read on the io scheduler and the menu title is set on the main
            // thread; an earlier pending query is disposed first, and errors are only logged.
            actionMenuItemsDisposable = Single.fromCallable(
                    () -> getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resourceId))
                    .map(sortOrder -> {
                        int title = SortItemModel.fromSortOrder(sortOrder).getTitle();
                        return getResources().getString(R.string.cloud_sorted_by, getString(title));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(s -> menu.findItem(R.id.menu_sort_order).setTitle(s), Timber::d);
        }
        // Emptying the trash is always hidden in this base list.
        menu.findItem(R.id.menu_empty_trash).setVisible(false);
    }

    @Override
    public void onRefresh() {
        tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH);
        reloadWithSpinner();
    }

    /**
     * The bus handlers below run on the main thread because they touch views and toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartDriveException exception) {
        handleError(exception.getType());
    }

    /**
     * Sticky with priority -1, so it is also delivered when registering in onResume. It is removed
     * here so each account change is handled once.
     */
    @Subscribe(priority = -1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GenericAccountEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        exceptionHelper.dismissSnackbar();
        // Returns to root (which reloads when not already at root), then reloads again only when
        // accounts remain.
        resetNavigationState();
        if (onlineStorageAccountManager.getAccountsCount() > 0) {
            reloadWithSpinner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameDialogCallback.Event event) {
        // Maps the name dialog's result codes: 1 empty name, 2 invalid name, 3 rename, 4 create
        // folder, 5 name too long. Other codes are ignored.
        switch (event.getType()) {
            case 1:
                fileActionsManager.onNameIsNull();
                break;
            case 2:
                fileActionsManager.onNameNotValid();
                break;
            case 3:
                fileActionsManager.onRename(event.getResId(), event.getName());
                break;
            case 4:
                fileActionsManager.onCreateFolder(event.getResId(), event.getName());
                break;
            case 5:
                fileActionsManager.onNameTooLong();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent event) {
        if (event.getOperation() instanceof MoveResourcesOperation) {
            MoveResourcesOperation operation = (MoveResourcesOperation) event.getOperation();
            // A move counts as a deletion only when its target is the account's trash alias, and
            // only then is the deleted-count toast shown.
            if (operation.getTargetResourceId().equals(getClient().getAliases().getTrash())) {
                displayMoveOperation(operation);
            }
        } else if (event.getOperation() instanceof UpdateResourceNameOperation) {
            UpdateResourceNameOperation operation = (UpdateResourceNameOperation) event.getOperation();
            // A rename shows the name error if any part of its result has status 409.
            if (operation.countStatus(409, operation.getResult()) > 0) {
                Toast.makeText(context, R.string.cloud_error_item_name, Toast.LENGTH_SHORT).show();
            }
        } else if (event.getOperation() instanceof EmptyTrashOperation) {
            displayTrashOperation();
        }
    }

    /**
     * The plural form is chosen from the number of expected result parts, so a move of 3 items
     * picks the plural string for 3.
     */
    private void displayMoveOperation(MoveResourcesOperation operation) {
        String successMessage = context.getResources().getQuantityString(R.plurals.cloud_info_files_deleted,
                operation.builder().getExpectedResultPartsCount());
        Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
    }

    private void displayTrashOperation() {
        Toast.makeText(context, R.string.cloud_message_empty_trash, Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress dialog and old snackbar are cleared first. A data inconsistency triggers a silent
     * reload; every other type shows an error message in the coordinator layout.
     */
    private void handleError(ErrorType type) {
        uiManager.hideProgressDialog();
        exceptionHelper.dismissSnackbar();
        switch (type) {
            case GENERAL_DATA_INCONSISTENT:
                reloadWithSpinner();
                break;
            default:
                exceptionHelper.showErrorMsg(getActivity(), coordinatorLayout, type, getChildFragmentManager());
                break;
        }
    }

    /**
     * Both methods check registration first, so repeated calls do not throw from EventBus.
     */
    private void registerListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does nothing without a view. The spinner is started only on request, and the cloud header is
     * shown when there is no host activity or its main fragment is a SmartDriveFragment.
     */
    private void reload(boolean showSpinner) {
        if (getView() != null) {
            if (showSpinner) {
                if (swipeRefreshView != null) {
                    swipeRefreshView.setRefreshing(true);
                }
            }

            boolean showCloudHeader = hostActivityApi == null
                    || hostActivityApi.getCurrentMainFragment() instanceof SmartDriveFragment;

            contentManager.performLoad(navigationManager.getCurrentBreadcrumbSegment(), showCloudHeader);
        }
    }

    void reloadWithSpinner() {
        reload(true);
    }

    /**
     * Returns false when the navigation manager cannot go up, leaving the caller to handle back; a
     * move up reloads without the spinner.
     */
    public boolean goUp() {
        if (navigationManager.goUp()) {
            reload(false);
            return true;
        }
        return false;
    }

    /**
     * The position in the current folder is stored before the new segment is pushed, then the
     * child folder is loaded with the spinner.
     */
    public void goDown(String resourceId, String name) {
        if (getScrollPosition() != null) {
            navigationManager.setCurrentScrollPosition(getScrollPosition());
        }
        navigationManager.goDown(BreadcrumbSegment.create(resourceId, name));
        reloadWithSpinner();
    }

    public FileActionsManager getFileActionsManager() {
        return fileActionsManager;
    }

    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    @VisibleForTesting
    void clickOnResource(Resource resource) {
        // Browsable resources open as folders and are tracked; everything else goes through
        // openFile in view mode.
        if (ContainerHelper.isBrowsable(resource.getResourceType(), resource.getResourceId())) {
            goDown(resource.getResourceId(), resource.getName());
            tracker.callTracker(TrackerSection.ACTION_FOLDER_OPEN);
        } else {
            openFile(resource);
        }
    }

    protected void openFile(Resource item) {
        openFile(item, FileMode.MODE_VIEW);
    }

    /**
     * The mime type is refined from the server type and the file name before any decision.
     */
    void openFile(Resource item, FileMode fileMode) {
        String mimeType = FileUtils.tryGettingSystemSupportedMimeType(context, item.getMimeType(), item.getName());
        // A download is needed when no local file exists, unless this is view mode with a
        // gallery-supported type, which the viewer opens directly.
        if (FileUtils.getFileForUri(getAccountId(), item) == null
                && (fileMode != FileMode.MODE_VIEW || !MediaBrowserActivity.isGallerySupportedFile(mimeType))) {
            if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                if (FileUtils.canHandleMimeType(context, mimeType) && !"*/*".equalsIgnoreCase(mimeType)) {
                    downloadItem(item, fileMode);
                } else if (ResourceHelper.isTempResource(item.getResourceId()) && item.isContainer()) {
                    ColoredSnackbar.make(getView(), R.string.cloud_error_open_folder, Snackbar.LENGTH_SHORT).show();
                } else {
                    ColoredSnackbar.make(getView(), R.string.cloud_error_open_file_unsupported_by_system,
                            Snackbar.LENGTH_SHORT).show();
                    sendHandledException(item, mimeType);
                }
            }
        } else {
            // A local file or gallery file is returned to the caller in target mode or viewed in
            // view mode; any other mode throws.
            switch (fileMode) {
                case MODE_TARGET_FILE:
                    FileUtils.returnFile(getActivity(), getAccountId(), item);
                    break;
                case MODE_VIEW:
                    viewFile(item);
                    break;
                default:
                    throw new IllegalArgumentException("mode not supported");
            }
        }
    }

    /**
     * Handles the {@link DownloadProgressDialogFragment.DownloadFinishedEvent} sent after an item download has
     * finished: the file is returned to the caller if mode is MODE_TARGET_FILE or viewed if mode is MODE_VIEW.
     *
     * @param event {@link DownloadProgressDialogFragment.DownloadFinishedEvent}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressDialogFragment.DownloadFinishedEvent event) {
        Resource item = event.getResource();
        FileMode mode = event.getFileMode();
        // Events without a resource are ignored; otherwise the same mode dispatch as in openFile
        // is used.
        if (item != null) {
            switch (mode) {
                case MODE_TARGET_FILE:
                    FileUtils.returnFile(getActivity(), getAccountId(), item);
                    break;
                case MODE_VIEW:
                    viewFile(item);
                    break;
                default:
                    throw new IllegalArgumentException("mode not supported");
            }
        }
    }

    /**
     * Records the server mime type, the guessed mime type and the file extension (for example
     * "xyz" for "report.xyz") as a breadcrumb, then submits a handled crash report.
     */
    private void sendHandledException(Resource item, String mimeType) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Unsupported Mime-TYPE", "mime_type",
                new HashMap<String, String>() {
                    {
                        put("server_mimetype", item.getMimeType());
                        put("guessed_mimetype", mimeType);
                        put("file_extension", FilenameUtils.getExtension(item.getName()));
                    }
                }));
        CrashInfo.submitHandledCrash(new FormatException("Unsupported Mime-TYPE"), "Unable to open a file.");
    }

    /**
     * The current folder's resource id is passed along with the item and the mode for the
     * download.
     */
    private void downloadItem(Resource item, FileMode mode) {
        String resourceId = navigationManager.getCurrentBreadcrumbSegment().resourceId;
        fileHandler.downloadResourceWithFragment(getActivity(), item, resourceId, mode);
    }

    /**
     * All adapter items are passed so the viewer can page through the folder, with a thumbnail
     * size in pixels matching the current mode.
     */
    private void viewFile(Resource item) {
        int miniatureSize = getMiniatureSize(isFileViewModeList, getContext());
        fileHandler.viewFile(getActivity(), item, adapter.getItems(), miniatureSize,
                MediaBrowserActivity.MediaLaunchSource.RESOURCES);
    }

    private int getMiniatureSize(boolean listMode, Context context) {
        return listMode ? context.getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
                : context.getResources().getDimensionPixelSize(R.dimen.cloud_file_grid_thumb_size);
    }

    UiManager getUiManager() {
        return uiManager;
    }

    protected void setNavigationManager(NavigationManager navigationManager) {
        this.navigationManager = navigationManager;
    }

    void setContentManager(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    void setFileActionsManager(FileActionsManager fileActionsManager) {
        this.fileActionsManager = fileActionsManager;
    }

    ContentManager getContentManager() {
        return contentManager;
    }

    /**
     * @return {@code true} to show file resources in a list, {@code false} otherwise.
     */
    protected boolean isFileViewModeList() {
        return isFileViewModeList;
    }

    private void setFileViewModeList(boolean fileViewModeList) {
        isFileViewModeList = fileViewModeList;
    }

    /**
     * Sends an up touch event to the fast scroller so any drag it is tracking ends before the
     * click navigates away.
     */
    private void manuallyFinishScrollBarInteraction() {
        if (scrollBar.isPresent()) {
            TouchEventDispatcher.actionUp(scrollBar.getValue());
        }
    }

    @Override
    public boolean isAllinOne() {
        return hostApi.isAllInOne();
    }

    /**
     * Adds a crash breadcrumb for each click. Move-to-trash and delete share one path that also
     * receives the adapter's item count.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("MenuItemClick: " + menuItem.getTitle(), "action"));
        int itemId = menuItem.getItemId();
        boolean itemActionPerformed = false;
        if (itemId == R.id.action_move_to_trash || itemId == R.id.action_delete) {
            itemActionPerformed = fileActionsManager.onActionDelete(selectionTracker.getSelectedResources(),
                    adapter.getItemCount());
        } else if (itemId == R.id.action_copy) {
            itemActionPerformed = fileActionsManager.onActionCopy(this, selectionTracker.getSelectedResources());
        } else if (itemId == R.id.action_move) {
            itemActionPerformed = fileActionsManager.onActionMove(this, selectionTracker.getSelectedResources());
        } else if (itemId == R.id.action_select_all) {
            filesActionMode.selectAllItems();
            tracker.callTracker(TrackerSection.ITEM_SELECT_ALL);
        } else if (itemId == R.id.action_download) {
            itemActionPerformed = fileActionsManager.onActionDownload(this, selectionTracker.getSelectedResources());
        } else if (itemId == R.id.action_rename) {
            itemActionPerformed = fileActionsManager.onActionRename(selectionTracker.getSelectedResource());
        } else {
            Timber.w("Wow! We have got a strange menu item clicked: " + menuItem.getTitle() + " with id " + itemId);
        }
        // Unknown items are logged and also report false.
        return itemActionPerformed;
    }

    /**
     * During action mode the drawer is disabled, the list padding removed and the bottom
     * navigation hidden; each step runs only when a host activity exists.
     */
    @Override
    public void onStartActionMode() {
        if (hostActivityApi != null) {
            hostActivityApi.enableDrawer(false);
            setListFullSize();
            hostActivityApi.hideBottomNavigation();
        }
    }

    @Override
    public void onFinishActionMode(boolean itemActionPerformed) {
        // The drawer, padding and bottom navigation are restored only when an action mode was
        // shown; FilesActionMode passes whether it was, whether or not an item action was
        // performed.
        if (hostActivityApi != null && itemActionPerformed) {
            hostActivityApi.enableDrawer(true);
            liftListView();
            hostActivityApi.showBottomNavigation();
        }
    }

    /**
     * Reloads, applies the new order to the adapter and scrollbar, and stores position (0, 0) so
     * the next completed load scrolls to the top.
     */
    @Override
    public void onSortOrderChanged(SortOrder sortOrder) {
        reloadWithSpinner();
        setupSortOrderForAdapter(sortOrder);
        navigationManager.setCurrentScrollPosition(new ScrollPosition(0, 0));
    }

    @VisibleForTesting
    CloudSelectionTracker<Resource> getSelectionTracker() {
        return selectionTracker;
    }

    /**
     * Fixed answers telling the action mode which options this list offers; only opening in folder
     * is off.
     */
    @Override
    public boolean isCopyAndMoveEnabled() {
        return true;
    }

    @Override
    public boolean isDownloadOptionEnabled() {
        return true;
    }

    @Override
    public boolean isOpenInFolderOptionEnabled() {
        return false;
    }

    @Override
    public boolean isRenameAndDeleteEnabled() {
        return true;
    }

    @Override
    public boolean isSelectAllOptionEnabled() {
        return true;
    }

    @Override
    public boolean isSharingEnabled() {
        return true;
    }

    @Override
    public void onSelectionChanged() {
        // no-op
    }

    /**
     * A long click, or any click during action mode, toggles selection.
     */
    private class OnResourceItemClickListener implements AbstractResourceViewHolder.OnItemClickListener {
        @Override
        public void onItemClicked(int position, Resource resource, boolean longClicked) {
            if (longClicked || filesActionMode.isInActionMode()) {
                selectionTracker.toggleSelection(resource);
            } else if (!selectionTracker.hasSelection()) {
                manuallyFinishScrollBarInteraction();
                clickOnResource(resource);
            }
        }
    }
}
