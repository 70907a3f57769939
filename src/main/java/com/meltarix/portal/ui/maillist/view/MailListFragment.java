/*
 * Shows one account folder's mails and turns user gestures into view model calls. onCreate injects
 * the dependencies, gets the MailListViewModel, sets the account, folder and restored selection
 * from the arguments and saved state, and then reloads. onCreateView builds the recycler view,
 * adapter, swipe handler and refresh layout and subscribes to the view model's LiveData, which
 * from then on drives the list content, empty state, spinner, action mode, filters, snackbars and
 * ad. The selection lives in the view model; the fragment only mirrors it in the action mode and
 * saves it as a long array across recreation. Swipes, undo, deletion and upsells are routed back
 * to the view model or to an upsell bottom sheet.
 */
package com.meltarix.portal.ui.maillist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pcl.ui.PCLActionCallback;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.AdFragment;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.RatingTypeConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.EmptyView;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.folder.FolderSelectedListener;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionModeCallback;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.SwipeToUpsellBottomSheetDialogFragment;
import com.meltarix.portal.ui.maillist.SwipeToUpsellBottomSheetDialogFragmentListener;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapter;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;
import com.meltarix.portal.ui.maillist.view.adapter.MailListItemAnimator;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;
import com.meltarix.portal.ui.maillist.view.ads.UpsellType;
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.maillist.viewmodel.MailListAdConfiguration;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.maillist.viewmodel.MailUndoable;
import com.meltarix.portal.ui.search.SearchMailActivity;

import de.web.mobile.android.mail.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The mail list of the mail module's tab: the mails of the selected account and folder with pull
 * to refresh, endless scrolling, selection with an action mode, swipe to delete with undo, filters,
 * the search action and the compose button. The data comes from {@link MailListViewModel}.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.TooManyMethods", "PMD.ExcessiveImports"})
public class MailListFragment extends Fragment implements ModuleFragmentApi,
        MailListItemActions,
        MailSelectorInterface,
        MailListActionMode,
        MailListActionModeCallback.OnActionModeClosed,
        SwipeHandlerCallback,
        MailListAttachmentView.ClickListener,
        ChooseFolderDialogFragment.OnFolderChosenInterface,
        ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
        SwipeToUpsellBottomSheetDialogFragmentListener,
        PCLActionCallback,
        FolderSelectedListener {

    // These keys are shared by the fragment's arguments and by the intents passed to handleIntent.
    public static final String ACCOUNT_ID_KEY = "MailListFragment.AccountId";
    public static final String FOLDER_ID_KEY = "MailListFragment.FolderId";
    // Holds the selected mail ids as a long array across recreation.
    private static final String SELECTED_MAIL_IDS_KEY = "MailListFragment.SelectedMailIds";
    private static final String TRACKER_FOLDER_NAME = "foldername=";

    @Inject
    MailModuleTracker trackerHelper;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Preferences preferences;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    FeatureManager featureManager;
    @Inject
    MailRefresherProvider mailRefresherProvider;
    @Inject
    AdPlacementProvider adPlacementProvider;
    @Inject
    ContactBadgeHelper contactBadgeHelper;
    @Inject
    MailIntentResolver mailIntentResolver;
    @Inject
    ActionModeMenuActions actionModeMenuActions;
    @Inject
    MailPclMessageProvider mailPclMessageProvider;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    Swipe2UpsellConfigBlock swipe2UpsellConfigBlock;
    @Inject
    Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences;
    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;
    @Inject
    AdFreeIAPConfigBlock adFreeIAPConfigBlock;
    @Inject
    InboxAdPreferences inboxAdPreferences;
    @Inject
    MailListActionProvider mailListActionProvider;
    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;
    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;
    @Inject
    AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences;
    @Inject
    RatingTypeConfigBlock ratingTypeConfigBlock;

    // One performer for the whole fragment lifetime, passed to the action mode menu each time the
    // menu is prepared.
    private final UserActionPerformer userActionPerformer = new UserActionPerformer();
    private MailListViewModel viewModel;
    private MailListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MailSwipeRefreshLayout swipeRefreshLayout;
    private EmptyView emptyView;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private SwipeHandler swipeHandler;
    // Null whenever no action mode is open; refreshActionMode starts one, and every close path
    // resets the field.
    private ActionMode actionMode;
    // The snackbar offering undo for the current deletion, kept so that an empty undo list can
    // dismiss it.
    private Snackbar undoSnackbar;
    // Mirrors the view model's filters and is read when the options menu is prepared; it stays
    // empty until the first filter update arrives.
    private Set<MailFilter> currentFilters = Collections.emptySet();
    // True while the view model reports a refresh; passed along with scroll positions for endless
    // loading.
    private boolean mailsLoading;

    /**
     * The arguments may carry the account and folder to show first ({@link #ACCOUNT_ID_KEY},
     * {@link #FOLDER_ID_KEY}); without them the last used account's default folder is shown.
     */
    public static MailListFragment newInstance(@Nullable Bundle arguments) {
        MailListFragment fragment = new MailListFragment();
        // The arguments are copied, so later changes to the caller's bundle do not reach the
        // fragment; null becomes an empty bundle.
        fragment.setArguments(arguments != null ? new Bundle(arguments) : new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before preferences is read below for the default account.
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
        // The view model is scoped to this fragment, so it survives configuration changes together
        // with its account, folder and selection.
        viewModel = new ViewModelProvider(this, new MailListViewModelFactory()).get(MailListViewModel.class);

        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        // Without an account argument, the last used account from the preferences is shown.
        long accountId = arguments.getLong(ACCOUNT_ID_KEY, preferences.getLastUsedAccountId(-333L));
        long folderId = arguments.getLong(FOLDER_ID_KEY, -300L);
        viewModel.setAccountId(accountId);
        // The view model's folder is set only when the arguments name one; otherwise it is left
        // untouched.
        if (folderId != -300L) {
            viewModel.setFolderId(folderId);
        }
        // A selection saved by onSaveInstanceState is restored before the reload, so it is already
        // in place when the rows load.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_MAIL_IDS_KEY)) {
            long[] selected = savedInstanceState.getLongArray(SELECTED_MAIL_IDS_KEY);
            if (selected != null) {
                viewModel.setSelectedMailIds(selected);
            }
        }
        // The reload runs last, after the account, folder and selection are set, so it loads the
        // intended folder only once.
        viewModel.reload();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_list_fragment, container, false);
        coordinatorLayout = view.findViewById(R.id.mail_list_coordinator);
        toolbar = view.findViewById(R.id.mail_list_toolbar);
        swipeRefreshLayout = view.findViewById(R.id.mail_list_swipe_refresh);
        recyclerView = view.findViewById(R.id.mail_list_recycler_view);
        emptyView = view.findViewById(R.id.mail_list_empty_view);
        FloatingActionButton composeButton = view.findViewById(R.id.mail_list_compose_button);

        // The toolbar becomes the action bar only when the host is an AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        PCLActionDelegate pclActionDelegate = new PCLActionDelegate(mailPclMessageProvider.getPclProvider(),
                mailPclMessageProvider.getMailPclActionExecutor(), new UriBuilderWrapper());
        // The adapter gets this fragment for several listener roles and the attachment preference
        // as it reads now; onStart refreshes that preference later.
        adapter = new MailListAdapter(requireContext(), this, contactBadgeHelper, mailListActionProvider,
                pclActionDelegate, this, this, attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList());
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The animator reports an upsell item's id back, so the view model drops that item from
        // its shown upsells.
        recyclerView.setItemAnimator(new MailListItemAnimator(itemId -> viewModel.removeShownMailListUpsellItem(itemId)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls report positions for endless loading, and the current
                // loading flag goes along with them.
                if (dy > 0) {
                    viewModel.listScrolled(layoutManager.findFirstVisibleItemPosition(), layoutManager.getChildCount(),
                            layoutManager.getItemCount(), mailsLoading);
                }
            }
        });

        swipeHandler = new SwipeHandler(requireContext(), recyclerView, this);
        // ItemTouchHelper drives the swipe gestures and reports them to SwipeHandler, which calls
        // this fragment back through SwipeHandlerCallback.
        new ItemTouchHelper(swipeHandler).attachToRecyclerView(recyclerView);

        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // The compose button uses the account that is shown when it is clicked, not the one shown
        // at setup.
        composeButton.setOnClickListener(v -> mailComposeStarter.startCompose(requireActivity(), viewModel.getAccountId(), 0));

        observeViewModel();
        return view;
    }

    private void observeViewModel() {
        // All observers use the view lifecycle, so they stop with the view and are added again
        // when the view is recreated.
        viewModel.getMailListLiveData().observe(getViewLifecycleOwner(), this::showMailListUpdate);
        viewModel.getEmptyStateContentLiveData().observe(getViewLifecycleOwner(), this::showEmptyState);
        viewModel.getRefreshStateLiveData().observe(getViewLifecycleOwner(), refreshing -> {
            // A null refresh state counts as not refreshing.
            mailsLoading = Boolean.TRUE.equals(refreshing);
            swipeRefreshLayout.setRefreshing(mailsLoading);
        });
        // The selection drives the action mode: any selection starts or refreshes it, and an empty
        // selection finishes an open one.
        viewModel.getHasSelectionLiveData().observe(getViewLifecycleOwner(), hasSelection -> {
            if (Boolean.TRUE.equals(hasSelection)) {
                refreshActionMode();
            } else if (actionMode != null) {
                actionMode.finish();
            }
        });
        // A newly selected folder updates the toolbar title and jumps back to the top of the list.
        viewModel.getOnFolderSelectedLiveData().observe(getViewLifecycleOwner(), folderId -> {
            updateTitle();
            recyclerView.scrollToPosition(0);
        });
        viewModel.getMailFilterLiveData().observe(getViewLifecycleOwner(), filters -> {
            // Invalidating the menu makes onPrepareOptionsMenu set the filter checkmarks again; a
            // null set counts as no filters.
            currentFilters = filters != null ? filters : Collections.emptySet();
            requireActivity().invalidateOptionsMenu();
        });
        viewModel.getAppMessageLiveData().observe(getViewLifecycleOwner(), message ->
                Snackbar.make(coordinatorLayout, message.getText(), Snackbar.LENGTH_LONG).show());
        // A send event shows a message only when it asks for one.
        viewModel.getMailSentEventLiveData().observe(getViewLifecycleOwner(), event -> {
            if (event.getShowMessage()) {
                Snackbar.make(coordinatorLayout, event.getMessageResId(), Snackbar.LENGTH_LONG).show();
            }
        });
        // Both the undo snackbar and the confirmation for a deletion that cannot be undone are
        // driven by the view model.
        viewModel.getUndoablesLiveData().observe(getViewLifecycleOwner(), this::showUndo);
        viewModel.getUndoableSwipeConfirmDialogLiveData().observe(getViewLifecycleOwner(), this::confirmNotUndoableDeletion);
        viewModel.getAdConfigurationLiveData().observe(getViewLifecycleOwner(), this::displayAd);
    }

    /** Shows the ad of the folder's placement in the list's ad fragment, where the folder allows ads. */
    private void displayAd(MailListAdConfiguration mailListAdConfiguration) {
        // Looks up the ad fragment among the child fragments each time a new ad configuration
        // arrives.
        AdFragment adFragment = (AdFragment) getChildFragmentManager().findFragmentById(R.id.ad_fragment);
        if (!viewModel.areAdsAllowedForSelectedFolder()) {
            adFragment.hideAd();
            return;
        }
        // Ad targeting is built from the account's uid, and the resulting configuration is shown
        // with that targeting; an error is only logged.
        AdvertisementHelper advertisementHelper = new AdvertisementHelper(ConversionHelper.getInstance().getAccountUid(viewModel.getAccountId()));
        advertisementHelper.createAdConfigurationObservable(requireActivity(),
                adPlacementProvider.getAdPlacement(mailListAdConfiguration.getAdPlacementLocation()))
                .subscribe(adConfiguration -> adFragment.displayAd(adConfiguration, advertisementHelper.getAdTargeting()),
                        e -> Timber.d(e, "the mail list's ad could not be displayed"));
    }

    private void showMailListUpdate(MailListAdapterUpdate update) {
        // The empty view and the list swap visibility depending on whether the new items are
        // empty, so exactly one of them shows.
        adapter.update(update);
        emptyView.setVisibility(update.getNewListItems().isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(update.getNewListItems().isEmpty() ? View.GONE : View.VISIBLE);
        // The load-more flag is cleared once any list update has been shown.
        if (viewModel.isLoadMoreMailsButtonPressed()) {
            viewModel.resetLoadMoreMailsButtonPressed();
        }
    }

    private void showEmptyState(EmptyViewData emptyViewData) {
        emptyView.setEmptyViewData(emptyViewData, true);
    }

    private void updateTitle() {
        // When the provider does not know the folder, the generic list title is shown.
        String folderName = folderProviderClient.getMailFolder(viewModel.getFolderId()) != null
                ? folderProviderClient.getMailFolder(viewModel.getFolderId()).getName() : null;
        toolbar.setTitle(folderName != null ? folderName : getString(R.string.mail_list_title));
    }

    private void refresh() {
        trackerHelper.callTracker(MailTrackerSections.FOLDER_REFRESH);
        // The folder is put into refresh state before the refresher is started.
        viewModel.setCurrentFolderIntoRefreshState();
        boolean started = mailRefresherProvider
                .getRefresher(viewModel.getAccountId(), viewModel.getFolderId(), false, true)
                .refresh();
        // When the refresher reports that nothing started, the spinner that the pull gesture
        // showed is hidden here.
        if (!started) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showUndo(List<MailUndoable> undoables) {
        // A null or empty list ends the undo offer: the open snackbar is dismissed and the
        // reference to it dropped.
        if (undoables == null || undoables.isEmpty()) {
            if (undoSnackbar != null) {
                undoSnackbar.dismiss();
                undoSnackbar = null;
            }
            return;
        }
        // Each new deletion replaces the snackbar, and its text uses the plural form for the
        // number of pending undo actions.
        undoSnackbar = Snackbar.make(coordinatorLayout,
                getResources().getQuantityString(R.plurals.messages_deleted_toast, undoables.size()),
                Snackbar.LENGTH_LONG)
                .setAction(R.string.mail_list_undo, v -> viewModel.executeUndoableActions())
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // The undoables are discarded when the snackbar times out, is swiped away
                        // or is dismissed in code. They are kept when undo was pressed or a newer
                        // snackbar replaced this one, so a quick second deletion does not reset
                        // them.
                        if (event != DISMISS_EVENT_ACTION && event != DISMISS_EVENT_CONSECUTIVE) {
                            viewModel.resetUndoableActions();
                        }
                    }
                });
        undoSnackbar.show();
    }

    private void confirmNotUndoableDeletion(Long mailId) {
        // Deleting needs an explicit yes; pressing cancel or dismissing the dialog reloads the
        // mails instead.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.mail_list_delete_not_undoable_message)
                .setPositiveButton(R.string.mail_list_delete_not_undoable_delete, (dialog, which) -> viewModel.deleteMail(mailId))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> viewModel.loadMails())
                .setOnCancelListener(dialog -> viewModel.loadMails())
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The attachment preference is read again on every start, so a change made on another
        // screen shows on return.
        adapter.setShowAttachmentsInMailList(attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList());
        // Sync observing and the sync state timer run only between onStart and onStop.
        viewModel.registerSyncObserver();
        viewModel.updateLastSync();
        viewModel.startUpdateSyncStateTimer();
        // the promotion shown counts one display more each time the list is shown again, not after a rotation
        int orientation = getResources().getConfiguration().orientation;
        // The orientation must be compared before it is stored below; otherwise the check would
        // always find it unchanged.
        if (viewModel.isOrientationUnchanged(orientation)) {
            viewModel.increasePclDisplayCountNextTimeIfPresent();
        }
        viewModel.setLastOrientation(orientation);
        // The mails load on every start, so changes made while the fragment was stopped show up.
        viewModel.loadMails();
    }

    @Override
    public void onStop() {
        // Pairs with onStart, so the timer runs only while the fragment is started.
        viewModel.stopUpdateSyncStateTimer();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The boxed ids are copied into a primitive array, the form the Bundle stores and onCreate
        // reads back; for example, the set {5, 9} becomes long[]{5, 9} in the set's iteration
        // order.
        Set<Long> selected = viewModel.getSelectedMailIds();
        long[] ids = new long[selected.size()];
        int i = 0;
        for (Long id : selected) {
            ids[i++] = id;
        }
        outState.putLongArray(SELECTED_MAIL_IDS_KEY, ids);
    }

    // ---- options menu: search and filters

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.mail_list_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Each filter item's checkmark mirrors currentFilters, which the filter observer keeps
        // current.
        menu.findItem(R.id.mail_list_filter_unread).setChecked(currentFilters.contains(MailFilter.UNREAD));
        menu.findItem(R.id.mail_list_filter_starred).setChecked(currentFilters.contains(MailFilter.STARRED));
        menu.findItem(R.id.mail_list_filter_attachment).setChecked(currentFilters.contains(MailFilter.ATTACHMENT));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mail_list_search) {
            startActivity(SearchMailActivity.newInstance(requireContext(), viewModel.getAccountId()));
            return true;
        } else if (id == R.id.mail_list_filter_unread) {
            // The item's current checkmark is flipped and passed on; the new checkmark appears
            // only after the filter update invalidates the menu.
            viewModel.changeFilter(MailFilter.UNREAD, !item.isChecked());
            return true;
        } else if (id == R.id.mail_list_filter_starred) {
            viewModel.changeFilter(MailFilter.STARRED, !item.isChecked());
            return true;
        } else if (id == R.id.mail_list_filter_attachment) {
            viewModel.changeFilter(MailFilter.ATTACHMENT, !item.isChecked());
            return true;
        } else if (id == R.id.mail_list_filter_clear) {
            viewModel.clearAllFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- MailListItemActions

    @Override
    public void itemClicked(@NonNull MailListItem mailListItem, int position) {
        if (mailListItem instanceof MailListMailItem) {
            MailListMailItem mail = (MailListMailItem) mailListItem;
            // With no selection, a tap opens the mail; while a selection exists, a tap toggles the
            // mail instead.
            if (noneSelected()) {
                // The viewer gets a copy of the active filters, so later filter changes here do
                // not affect it.
                Interactions.startViewMessage(requireActivity(), viewModel.getAccountId(), mail.getFolderId(), mail.getId(),
                        null, new HashSet<>(currentFilters), null, featureManager);
            } else {
                toggleSelection(mail, position);
            }
        } else if (mailListItem instanceof MailListInboxAdItem) {
            // Inbox ads always open, even during a selection, using the ad's own account and
            // folder.
            MailListInboxAdItem ad = (MailListInboxAdItem) mailListItem;
            Interactions.startViewMessage(requireActivity(), ad.getAccountId(), ad.getFolderId(), ad.getId(),
                    null, new HashSet<>(currentFilters), null, featureManager);
        }
    }

    @Override
    public void itemLongPressed(@NonNull MailListMailItem mailListItem, int position) {
        // A long press toggles the mail even when nothing is selected yet, which is how a
        // selection starts.
        toggleSelection(mailListItem, position);
    }

    @Override
    public void itemStarredClicked(@NonNull MailListMailItem mailListItem, boolean starred) {
        trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR_INLINE);
        // The star change is queued as a persistent command for the mail's own account.
        persistentCommandEnqueuer.toggleStar(mailListItem.getAccountId(), mailListItem.getId(), starred);
    }

    @Override
    public void itemChecked(@NonNull MailListMailItem mailListItem, boolean checked, int position) {
        // The badge animation uses the item's own selection flag as it was before the view model
        // is updated on the next line.
        adapter.animateContactBadge(position, mailListItem.isSelected());
        viewModel.setMailSelected(mailListItem, checked);
    }

    private void toggleSelection(MailListMailItem mailListItem, int position) {
        // Inbox ads can never be selected.
        if (MailListItemTypeHelper.isInboxAd(mailListItem)) {
            return;
        }
        // The view model, not the item, holds the current selection state, so the toggle flips
        // what the view model holds.
        itemChecked(mailListItem, !viewModel.isMailSelected(mailListItem.getId()), position);
    }

    @Override
    public void changeExpireDaysClicked() {
        Interactions.startFolderManagementForExpireDayChange(requireActivity(), viewModel.getAccountId(), viewModel.getFolderId());
    }

    @Override
    public void emptyFolderItemClicked() {
        // The empty-folder confirmation gets the account and the shown folder's type, not the
        // folder's id.
        EmptyFolderConfirmationDialog.newInstance(viewModel.getAccountId(), viewModel.getSelectedFolderType(), requireContext())
                .show(getChildFragmentManager(), "EmptyFolderConfirmationDialog");
    }

    @Override
    public void inboxAdDisplayed(@NonNull MailListItem mailListInboxAd) {
        // An upsell row is also recorded as shown before its display is tracked.
        if (mailListInboxAd instanceof MailListUpsellItem) {
            viewModel.setUpsellViewShown((MailListUpsellItem) mailListInboxAd);
        }
        viewModel.trackInboxAdDisplayed(mailListInboxAd);
    }

    @Override
    public void inboxAdTrustedBrandClicked(@NonNull MailListInboxAdItem mailListInboxAdItem) {
        // Tapping the trusted brand opens the ad the same way a row tap does; the position is
        // unused for ads, so -1 is passed.
        itemClicked(mailListInboxAdItem, -1);
    }

    @Override
    public void itemUpsellingCloseClicked(@NonNull MailListUpsellItem mailListUpsellItem) {
        // Closing an upsell removes it from the shown upsells and then handles it the same way as
        // a swipe.
        viewModel.removeShownMailListUpsellItem(mailListUpsellItem.getId());
        viewModel.mailListItemSwiped(mailListUpsellItem);
    }

    @Override
    public void loadMoreClicked() {
        viewModel.loadMoreMails(true);
    }

    // ---- MailSelectorInterface

    @Override
    public boolean isSelected(long messageId) {
        // All selector methods read or change the view model's selection; the fragment keeps no
        // selection of its own.
        return viewModel.isMailSelected(messageId);
    }

    @Override
    public void setSelected(MailListMailItem value, boolean selected) {
        viewModel.setMailSelected(value, selected);
    }

    @Override
    public void setAllSelected(boolean checked) {
        viewModel.setAllSelected(checked);
    }

    @Override
    public boolean allSelected() {
        return viewModel.areAllMailsSelected();
    }

    @Override
    public boolean noneSelected() {
        return viewModel.isNoneOfMailsSelected();
    }

    @Override
    public Set<Long> getSelectedIds() {
        return viewModel.getSelectedMailIds();
    }

    @Override
    public int getSelectedCount() {
        return viewModel.getSelectedMailsCount();
    }

    @Override
    public boolean isSelectionUnread() {
        return viewModel.isAllSelectedMailsUnread();
    }

    @Override
    public boolean isSelectionStarred() {
        return viewModel.isAllSelectedMailsStarred();
    }

    @Override
    public boolean isEverySelectionInSpam() {
        return viewModel.isAllSelectedMailsSpam();
    }

    @Override
    public void deleteSelected() {
        // A confirmation dialog appears when the preference asks for one, and it is told whether
        // more than one mail is selected.
        if (confirmDeletePreferences.getShowDeleteConfirmation()) {
            ConfirmDeleteMessageDialogFragment.newInstance(false, requireContext(), getSelectedCount() > 1)
                    .show(getChildFragmentManager(), "ConfirmDeleteMessageDialogFragment");
        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        // The count is taken before deleting, so the toast tells how many mails were selected.
        int count = getSelectedCount();
        viewModel.deleteMails();
        Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_deleted_toast, count),
                Toast.LENGTH_LONG).show();
        // Closing the action mode also clears the selection.
        closeActionModeIfOpen(true);
    }

    @Override
    public void onFolderChosen(long folderId) {
        // The move is queued before the action mode closes, because closing clears the selection
        // the ids come from; the ids are copied into a new set.
        persistentCommandEnqueuer.moveMessages(new HashSet<>(getSelectedIds()), folderId);
        closeActionModeIfOpen(true);
    }

    // ---- action mode

    @Override
    public void closeActionModeIfOpen(boolean alwaysKeepInitialSelectionOpen) {
        // The action mode is finished only when true is passed; either way, the field is dropped
        // and every mail is deselected.
        if (actionMode != null && alwaysKeepInitialSelectionOpen) {
            actionMode.finish();
        }
        actionMode = null;
        viewModel.setAllSelected(false);
    }

    @Override
    public void refreshActionMode() {
        Activity activity = getActivity();
        // Needs an AppCompatActivity host and an attached fragment; otherwise the call does
        // nothing.
        if (!(activity instanceof AppCompatActivity) || !isAdded()) {
            return;
        }
        if (actionMode == null) {
            // Starts only when no action mode is open; the callback is told whether the shown
            // folder is the spam folder.
            actionMode = ((AppCompatActivity) activity).startSupportActionMode(new MailListActionModeCallback(activity,
                    this, this, this, false, viewModel.getSelectedFolderType() == FolderTypes.FOLDER_TYPE_SPAM));
        }
        // startSupportActionMode may return null, and in that case the menu is not prepared.
        if (actionMode != null) {
            // Every selection change rebuilds the menu, so its items match the current selection.
            actionMode.invalidate();
            actionModeMenuActions.prepareMenu(userActionPerformer, this, viewModel.getAccountId(), viewModel.getFolderId(),
                    actionMode.getMenu());
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Menu clicks go to the shared action handler, together with the account, folder, folder
        // type and this fragment's selection roles.
        return actionModeMenuActions.onActionItemClicked(requireActivity(), this, this, this,
                viewModel.getAccountId(), viewModel.getFolderId(), viewModel.getSelectedFolderType(), item);
    }

    @Override
    public void onActionModeClosed() {
        // Dropping the field lets the next selection start a fresh action mode.
        actionMode = null;
        viewModel.setAllSelected(false);
    }

    // ---- swiping

    @Override
    public void onSwipeStarted() {
        // Pull to refresh is switched off while a row is being swiped, so the swipe cannot also
        // start a refresh.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onSwipeAbortedOrFinished() {
        // Pull to refresh is switched back on when the swipe ends, whether it was aborted or
        // finished.
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A holder that is no longer bound to an adapter position is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MailListItem item = adapter.getItemAt(position);
        UpsellConfig upsellConfig = getUpsellConfig(viewHolder.getItemViewType());
        // A bottom sheet shows only for a bottom-sheet upsell of a type other than NONE, on a row
        // with an upsell background; in every case the row is passed to the view model as swiped.
        if (upsellConfig.getUpsellViewType() == UpsellViewType.BOTTOM_SHEET
                && upsellConfig.getUpsellType() != UpsellType.NONE
                && SwipeHandlerKt.getUpsellBackgroundTypes().contains(viewHolder.getItemViewType())) {
            SwipeToUpsellBottomSheetDialogFragment.newInstance(upsellConfig.getUpsellType())
                    .show(getChildFragmentManager(), SwipeToUpsellBottomSheetDialogFragment.TAG);
        }
        viewModel.mailListItemSwiped(item);
    }

    /**
     * Ads swiped away may show an upsell when swipe-to-upsell is on and the account may be
     * offered it (no ad-free purchase); mails never do.
     */
    @NonNull
    @Override
    public UpsellConfig getUpsellConfig(int viewType) {
        // Either the remote config block or the debug preference turns the feature on; view types
        // without an upsell background never get an upsell.
        boolean enabled = swipe2UpsellConfigBlock.isSwipe2UpsellEnabled() || swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled();
        if (!enabled || !SwipeHandlerKt.getUpsellBackgroundTypes().contains(viewType)) {
            // No upsell is reported as type NONE, shown inline, with the inline flag false and
            // text ids of 0.
            return new UpsellConfig(UpsellType.NONE, UpsellViewType.INLINE, false, 0, 0);
        }
        // When the config block is on, it supplies both the type and the view type; only otherwise
        // do the debug preferences supply them. For example, block off and debug on gives the
        // debug type and view type.
        UpsellType upsellType = swipe2UpsellConfigBlock.isSwipe2UpsellEnabled()
                ? swipe2UpsellConfigBlock.getUpsellType() : swipe2UpsellDebugPreferences.getUpsellType();
        UpsellViewType viewTypeOfUpsell = swipe2UpsellConfigBlock.isSwipe2UpsellEnabled()
                ? swipe2UpsellConfigBlock.getViewType() : swipe2UpsellDebugPreferences.getViewType();
        // The inline flag is true only for an inline upsell whose type is not NONE.
        return new UpsellConfig(upsellType, viewTypeOfUpsell,
                upsellType != UpsellType.NONE && viewTypeOfUpsell == UpsellViewType.INLINE,
                R.string.mail_list_upsell_title, R.string.mail_list_upsell_body);
    }

    @Override
    public void onSwipeToUpsellBottomSheetView(@NonNull UpsellType upsellType) {
        // The view, cancel and dismiss callbacks only log.
        Timber.d("Upsell bottom sheet shown for %s", upsellType);
    }

    @Override
    public void onSwipeToUpsellBottomSheetAction(@NonNull UpsellType upsellType) {
        // Taking the offer opens the config block's target URL with a view intent, even when it
        // was the debug preference that enabled the upsell.
        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(swipe2UpsellConfigBlock.getTargetUrl())));
    }

    @Override
    public void onSwipeToUpsellBottomSheetUserCancel(@NonNull UpsellType upsellType) {
        Timber.d("Upsell bottom sheet closed for %s", upsellType);
    }

    @Override
    public void onSwipeToUpsellBottomSheetDismiss(@NonNull UpsellType upsellType) {
        Timber.d("Upsell bottom sheet dismissed for %s", upsellType);
    }

    @Override
    public void onPCLClosed() {
        // The mails are reloaded after the view model has handled the closed PCL.
        viewModel.onPclClosed();
        viewModel.loadMails();
    }

    // ---- attachments in the list

    @Override
    public void onAttachmentItemClicked(long attachmentId, long mailId) {
        Bundle args = new Bundle();
        // The gallery reads the mail, account and selected attachment from these extras;
        // attachments opened from the list are always marked as not encrypted.
        args.putLong("mail_id", mailId);
        args.putLong("account_id", viewModel.getAccountId());
        args.putLong("selected_attachment_id", attachmentId);
        args.putBoolean("is_mail_encrypted", false);
        Intent intent = new Intent(requireContext(), AttachmentGalleryActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    // ---- ModuleFragmentApi

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabSelected() {
        // The tab can be selected before onCreate has built the view model.
        if (viewModel != null) {
            viewModel.loadMails();
        }
    }

    @Override
    public void onTabUnselected() {
        // Leaving the tab closes an open action mode and clears the selection.
        if (actionMode != null) {
            closeActionModeIfOpen(true);
        }
    }

    @Override
    public void onBottomNavigationHidden() {
        // the list keeps its layout
    }

    @Override
    public void onBottomNavigationShown() {
        // the list keeps its layout
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                                int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // The fragment's own toolbar is preferred once its view exists; before that, the host's
        // toolbar is used.
        return new ModuleActionBarDrawerToggle(activity, drawerLayout, this.toolbar != null ? this.toolbar : toolbar,
                openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open action mode and is consumed; otherwise the host handles it.
        if (actionMode != null) {
            closeActionModeIfOpen(true);
            return true;
        }
        return false;
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        return new AccountUiEvents() {
        };
    }

    /**
     * Shows the account and folder an intent names ({@link #ACCOUNT_ID_KEY}, {@link #FOLDER_ID_KEY}).
     */
    @Override
    public boolean handleIntent(Activity activity, Intent intent) {
        // Returns false for intents without an account extra and leaves them unhandled.
        if (intent == null || !intent.hasExtra(ACCOUNT_ID_KEY)) {
            return false;
        }
        // A missing folder extra falls back to the default-folder value.
        showFolder(intent.getLongExtra(ACCOUNT_ID_KEY, -333L), intent.getLongExtra(FOLDER_ID_KEY, -300L));
        return true;
    }

    @Override
    public void onFolderSelected(long folderId) {
        // A folder picked in the drawer keeps the current account.
        showFolder(viewModel.getAccountId(), folderId);
    }

    /**
     * Shows the folder of the account (-300 for the account's default folder), as chosen in the
     * navigation drawer, and fetches its newest mails from the server.
     */
    public void showFolder(long accountId, long folderId) {
        // The action mode closes first, so a selection made in the previous folder is cleared.
        closeActionModeIfOpen(true);
        viewModel.setAccountId(accountId);
        if (folderId != -300L) {
            viewModel.setFolderId(folderId);
        }
        // The virtual folder limit is reset before the reload, so the new folder does not inherit
        // the old folder's limit.
        viewModel.resetVirtualFolderLimit();
        viewModel.reload();
        // The refresher is asked for whatever folder the view model holds after the reload.
        mailRefresherProvider.getRefresher(viewModel.getAccountId(), viewModel.getFolderId(), false, false).refresh();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Timber.d("MailListFragment attached to %s", context);
    }
}
