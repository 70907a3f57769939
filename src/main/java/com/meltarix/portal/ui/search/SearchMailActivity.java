/*
 * Shows mail rows from the local mail provider for one account. The rows are either filtered by a
 * typed search query or limited to a fixed list of mail uids passed in the intent, and the intent
 * decides which of the two SearchMode values applies. In the typed mode, query changes go from the
 * search view to SearchActivityViewModel, which runs the remote search and the suggestions and
 * emits a local update that restarts the cursor loader. In the list mode, onCreate starts the
 * remote lookup and the loader directly. Each finished cursor is turned into MailListMailItem
 * objects on a computation thread and handed to the adapter on the main thread. The
 * selectedMessageIds set is shared by the adapter callbacks, the action mode and the bulk actions;
 * it is saved across recreation and cut back after every load to ids the provider still returns.
 */
package com.meltarix.portal.ui.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.ShowPGPNotActivatedMessage;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.EmptyView;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maillist.MailListActionModeCallback;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.MailListActionMode;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface;
import com.meltarix.portal.ui.maillist.view.adapter.MailListItemAnimator;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.util.ColoredSnackbar;
import com.meltarix.portal.util.viewmodel.EventObserver;

import de.web.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import kotlin.Pair;

import org.apache.commons.collections4.set.UnmodifiableSet;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Searches the mails of an account or shows a given list of mails.
 */
public class SearchMailActivity
    extends BaseActivity
    implements MailListActionMode,
    View.OnClickListener,
    MailListActionModeCallback.OnActionModeClosed,
    MailSelectorInterface,
    LoaderManager.LoaderCallbacks<Cursor>,
    ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
    SearchView.OnQueryTextListener,
    MailListItemActions,
    SearchView.OnSuggestionListener,
    MailListAttachmentView.ClickListener,
    ChooseFolderDialogFragment.OnFolderChosenInterface {

    /**
     * Intent extra for the screen title; onCreate applies it only when it is present.
     */
    public static final String TITLE_KEY = "SearchMailActivity.TITLE";
    /**
     * Intent extra holding the mail uids; its mere presence switches the activity into
     * SearchMode.ORDER_MAILS.
     */
    public static final String MAIL_UUIDS_KEY = "SearchMailActivity.MAIL_UUIDS_KEY";
    /**
     * Key used both as an intent extra and as a saved-state key for the account whose mails are
     * loaded.
     */
    public static final String ACCOUNT_KEY = "SearchMailActivity.ACCOUNT_KEY";

    /**
     * Saved-state key for the current search text, restored by initSavedInstanceState.
     */
    protected static final String SEARCH_KEY = "SearchMailActivity.SEARCH_KEY";

    /**
     * Saved-state key for the serialized HashSet of selected mail row ids.
     */
    protected static final String SELECTED_MAIL_IDS_KEY = "SearchMailActivity.SELECTED_MAIL_IDS.";

    /**
     * Loader id obtained from MailProvider, shared by every restartLoader and destroyLoader call
     * in this class.
     */
    protected static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    @SuppressWarnings("CPD-START")
    protected ActionMode actionMode;
    protected SearchView searchView;
    /**
     * Selected mail row ids, the one source of truth for selection; the adapter, the action mode
     * and the bulk actions all read it, and checkValidSelection rebuilds it after each load.
     */
    protected Set<Long> selectedMessageIds = new HashSet<>();

    @SuppressWarnings("CPD-END")
    @Inject
    ActionModeMenuActions actionModeMenuActions;

    @Inject
    AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences;

    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;

    @Inject
    FeatureManager featureManager;

    @Inject
    MailListActionProvider mailListActionProvider;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    TrustedDialogRepo trustedDialogRepo;

    @Inject
    ContactBadgeHelper contactBadgeHelper;

    @Inject
    MailModuleTracker mailModuleTracker;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    Tracker commonTracker;

    @Inject
    SearchActivityViewModelFactory searchActivityViewModelFactory;

    @Inject FolderNameExtractor folderNameExtractor;

    private static final String SCREEN_NAME = "search_activity";

    /**
     * Selection template for ORDER_MAILS: the %s is replaced by one "?" per uid, and the last "?"
     * takes the account id, which onCreateLoader appends as the final argument.
     */
    public static final String FORMATTABLE_SEARCH_BY_MAIL_UID_IN_SINGLE_ACCOUNT_FIELDS_SELECTION = "uid IN (%s) AND "
        + "hidden = 0 AND "
        + "mail_type = '" + MessageType.EMAIL.getText() + "' AND "
        + "account_id = ?";

    private SearchActivityViewModel viewModel;
    /**
     * Uids from MAIL_UUIDS_KEY; set only in ORDER_MAILS mode and otherwise left null.
     */
    private List<String> searchMailIds;
    /**
     * Trimmed query text; an empty value means no manual search has been asked for.
     */
    private String searchQuery = "";

    private SearchMailRecyclerViewAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyView emptyView;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Suggestion cursor currently shown by the search view; this activity closes it when a new one
     * replaces it and in onDestroy.
     */
    private Cursor suggestionCursor;
    /**
     * Running cursor-to-items conversion; disposed when a newer load result arrives so an older
     * list cannot overwrite a newer one.
     */
    private Disposable dataConverterDisposable;

    private SearchMode searchMode;

    /**
     * Builds an intent without MAIL_UUIDS_KEY, so the activity opens in SearchMode.MANUAL for the
     * given account.
     */
    public static Intent newInstance(Context context, long accountId){
        Intent intent = new Intent(context, SearchMailActivity.class);
        intent.putExtra(ACCOUNT_KEY, accountId);
        return intent;
    }

    /**
     * Builds an intent for ORDER_MAILS mode that shows only the given uids under the given title.
     */
    public static Intent newInstance(final Context context,
                                     final String title,
                                     final List<String> selectedIds,
                                     final long accountId) {
        final Intent intent = new Intent(context, SearchMailActivity.class);
        intent.putExtra(TITLE_KEY, title);
        // The list is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        intent.putStringArrayListExtra(MAIL_UUIDS_KEY, new ArrayList<>(selectedIds));
        intent.putExtra(ACCOUNT_KEY, accountId);
        return intent;
    }

    /**
     * The pull gesture is enabled only while refreshing, so the user cannot start a refresh by
     * hand; the indicator and the gesture always change together.
     */
    private void setRefreshing(final boolean shouldRefresh) {
        swipeRefreshLayout.setRefreshing(shouldRefresh);
        swipeRefreshLayout.setEnabled(shouldRefresh);
    }

    @SuppressWarnings({"PMD.AvoidCatchingGenericException", "PMD.NPathComplexity"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection has to come before the ViewModelProvider call below, because it supplies
        // searchActivityViewModelFactory.
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Must run before the observers are registered and before the switch below, since it sets
        // searchMode, accountId and searchQuery.
        initSavedInstanceState(savedInstanceState);

        setContentView(R.layout.search_mail_activity);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        recyclerView = (RecyclerView) findViewById(R.id.search_mail_list_view);
        swipeRefreshLayout = findViewById(R.id.search_swipe_refresh);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        if(getIntent().hasExtra(TITLE_KEY)) {
            setTitle(getIntent().getStringExtra(TITLE_KEY));
        }
        viewModel = new ViewModelProvider(this, searchActivityViewModelFactory).get(SearchActivityViewModel.class);

        viewModel.getShowLoadingLiveData().observe(this, new EventObserver<>(this::setRefreshing));
        viewModel.getErrorLoadingLiveData().observe(this, new EventObserver<>(this::onErrorSearching));

        // The suggestion, local update, external URL and query observers exist only in manual
        // mode, because ORDER_MAILS inflates no search view.
        if(searchMode == SearchMode.MANUAL) {
            viewModel.getSuggestionsLiveData().observe(this, this::suggestionUpdate);
            viewModel.getLocalUpdateLiveData().observe(this, this::startLocalUpdate);
            viewModel.getOpenUrlInChromeTabLiveData().observe(this,
                    new EventObserver<>(this::openUrlInChromeTab));
            // A query pushed by the ViewModel, for example from a clicked suggestion, is written
            // into the search view and submitted; it is ignored if the menu has not created the
            // view yet.
            viewModel.getSearchQueryLiveData().observe(this, new EventObserver<>(s -> {
                if (searchView != null) {
                    searchView.setQuery(s, true);
                }
            }));
        }

        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);

        adapter = new SearchMailRecyclerViewAdapter(this, this,
                this, contactBadgeHelper, mailListActionProvider,
                attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList(), this);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setItemAnimator(new MailListItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        // ORDER_MAILS starts the remote lookup of the given uids and loads their local copies at
        // the same time. MANUAL loads at once only when a restored query exists, and otherwise
        // waits for the user to type.
        switch (searchMode) {
            case ORDER_MAILS:
                viewModel.doSearchMailIdsOnRemote(searchMailIds, accountId);
                initMailList();
                break;
            case MANUAL:
                if(!TextUtils.isEmpty(searchQuery)) {
                    initMailList();
                }
                break;
            default:
                throw new IllegalStateException("Search mode not allowed: " + searchMode);
        }
        // The adapter is still empty here, so the empty view is shown until the first load
        // delivers rows.
        setEmptyState(adapter.isEmpty());
        commonTracker.callTracker(MailTrackerSections.SEARCH_SCREEN_ACCESSED);
    }

    /**
     * Only a missing network is reported to the user; any other Throwable is dropped here, and
     * nothing is shown if there is no snackbar anchor.
     */
    private void onErrorSearching(final Throwable throwable) {

        final View toastView = getViewForSnackbar();
        if(throwable instanceof NoNetworkCommandException && toastView != null){
            ColoredSnackbar.make(
                    toastView,
                    R.string.search_network_error,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Swaps in a new suggestions cursor. The previous one is closed first so that only one stays
     * open, and a fresh SuggestionsCursorAdapter is built for each update.
     */
    private void suggestionUpdate(final Cursor s) {
        if (searchView == null || s == null) {
            return;
        }
        Io.closeQuietly(suggestionCursor);
        suggestionCursor = s;
        searchView.setSuggestionsAdapter(new SuggestionsCursorAdapter(this, suggestionCursor));
        if (suggestionCursor != null) {
            // A cursor with no rows also triggers a change notification, so the drop-down reflects
            // the empty result.
            if (suggestionCursor.getCount() <= 0) {
                if (searchView.getSuggestionsAdapter() != null) {
                    searchView.getSuggestionsAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    private void openUrlInChromeTab(final String url) {
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.statusBarColor));
        final CustomTabsIntent intent = builder.build();

        // The search term is substituted into the external_search_url string resource, and the
        // result opens in a Custom Tab coloured like the status bar.
        intent.launchUrl(this, Uri.parse(String.format(getString(R.string.external_search_url), url)));
    }

    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    private void initSavedInstanceState(final Bundle savedInstanceState) {

        // A saved bundle wins over the intent for the account, the query and the restored
        // selection; without either, the account falls back to -100.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_MAIL_IDS_KEY)) {
                @SuppressWarnings("unchecked")
                final HashSet<Long> selectedMails = (HashSet<Long>) savedInstanceState.getSerializable(SELECTED_MAIL_IDS_KEY);
                if (selectedMails != null) {
                    selectedMessageIds.addAll(selectedMails);
                }
            }

            // Bundle.getString returns null when the key is absent, so searchQuery can become null
            // on this path.
            searchQuery = savedInstanceState.getString(SEARCH_KEY);
            accountId = savedInstanceState.getLong(ACCOUNT_KEY);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            accountId = getIntent().getExtras().getLong(ACCOUNT_KEY);
        } else {
            // fallback when Bundle did not contain anything useful
            accountId = -100;
        }
        // The mode is always taken from the intent, even after recreation, so a restored activity
        // keeps its original mode.
        if(getIntent().hasExtra(MAIL_UUIDS_KEY)){
            searchMode = SearchMode.ORDER_MAILS;
            searchMailIds = getIntent().getStringArrayListExtra(MAIL_UUIDS_KEY);
        }
        else {
            searchMode = SearchMode.MANUAL;
        }
    }

    @Override
    protected void onDestroy() {
        // The current query is handed to the ViewModel before the activity is torn down.
        viewModel.saveQuery(searchQuery);
        super.onDestroy();
        // Destroying the loader and closing the suggestion cursor releases the cursors this
        // activity owns.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
        Io.closeQuietly(suggestionCursor);
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong(ACCOUNT_KEY, accountId);
        savedInstanceState.putString(SEARCH_KEY, searchQuery);
        // A HashSet copy is stored so the bundle holds a snapshot, not the live set.
        savedInstanceState.putSerializable(SELECTED_MAIL_IDS_KEY, new HashSet<>(selectedMessageIds));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // No search menu exists in ORDER_MAILS mode, so searchView stays null there.
        if(searchMode == SearchMode.ORDER_MAILS){
            return true;
        }
        getMenuInflater().inflate(R.menu.search_mail_list_options, menu);
        // Get the search view
        final MenuItem searchItem = menu.findItem(R.id.search_option);
        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setIconifiedByDefault(false);
            // Both calls keep the search field expanded and ready for input instead of collapsed
            // to an icon.
            searchView.setIconified(false);
            searchView.setQueryHint(getString(R.string.search_action));
            searchView.setOnQueryTextListener(this);
            searchView.setOnSuggestionListener(this);

            //hide magnifier
            ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);

            // The searchable configuration is looked up for this same activity, so submitted
            // searches come back as ACTION_SEARCH intents handled in onNewIntent.
            final SearchManager searchManager = Objects.requireNonNull((SearchManager) getSystemService(SEARCH_SERVICE));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchMailActivity.class)));

            //change the text and hint text colors
            final SearchView.SearchAutoComplete searchAutoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchAutoCompleteTextView.setTextColor(getResources().getColor(R.color.search_text_color));
            searchAutoCompleteTextView.setHintTextColor(getResources().getColor(R.color.search_text_hint_color));
            searchAutoCompleteTextView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            // Keep the suggestions drop down as wide as the display.

            // Get SearchView autocomplete drop down anchor
            final View dropDownAnchor = searchView.findViewById(searchAutoCompleteTextView.getDropDownAnchor());
            if (dropDownAnchor != null) {
                // Runs on every layout change of the anchor, so the drop-down width follows the
                // display width after rotation too.
                dropDownAnchor.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                        oldBottom) -> {
                    // Set the same width as display metrics
                    searchAutoCompleteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
                });
            }

            // Focus is requested only when no mails are selected, so a restored selection keeps
            // its action mode in front.
            if (selectedMessageIds.isEmpty()) {
                searchView.requestFocus();
            }

            // Restores the text without submitting it.
            searchView.setQuery(searchQuery,false);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returns false so that SearchView still performs its default submit handling after the
        // query is saved.
        viewModel.saveQuery(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // The trimmed text decides which branch runs, but searchForQuery receives the untrimmed
        // text while the suggestions request gets the trimmed one.
        searchQuery = newText.trim();
        if (!StringUtils.isEmpty(searchQuery)) {
            viewModel.searchForQuery(newText, accountId);
            viewModel.requestSuggestions(searchQuery);
        }
        else {
            // Clearing the text stops the spinner and destroys the loader. LoaderManager then
            // calls onLoaderReset, which empties the list, and the pending query is cancelled
            // before the initial suggestions are requested.
            setRefreshing(false);
            LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
            viewModel.cancelQuery();
            viewModel.requestInitialSuggestions();
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The mode check also keeps findItem from running on a menu that was never inflated in
        // ORDER_MAILS mode. The search item is shown unless the account id is -333L.
        if (accountId != -333L
                && searchMode == SearchMode.MANUAL) {
                menu.findItem(R.id.search_option).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Finishes any open action mode and clears the selection before the normal back handling
        // runs.
        closeActionModeIfOpen(true);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sticky events stay posted until removed; removing this one first makes the warning appear
     * once, and only when the coordinator layout exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowPGPNotActivatedMessage event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_not_activated_warning, Snackbar.LENGTH_LONG).show();
        }
    }

    private void initMailList() {
        startLocalUpdate(accountId, searchQuery);
    }

    /**
     * Callback for the ViewModel's local update: the pair holds the account id first and the query
     * second.
     */
    private void startLocalUpdate(final Pair<Long, String> parameters) {
        startLocalUpdate(parameters.getFirst(), parameters.getSecond());
    }

    /**
     * The fields must be set before restartLoader, because onCreateLoader reads accountId and
     * searchQuery to build its selection.
     */
    private void startLocalUpdate(final long newAccountId, final String newSearchQuery) {
        accountId = newAccountId;
        searchQuery = newSearchQuery;
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void closeActionModeIfOpen(final boolean finishFragment) {
        if(actionMode!=null && finishFragment){
            actionMode.finish();
        }
        actionMode = null;
        setAllSelected(false);
    }

    @Override
    public void refreshActionMode() {
        // Needs the support action bar. The action mode is created once and later calls only
        // invalidate it and prepare its menu for the current selection.
        if (getSupportActionBar() != null) {
            if (actionMode == null) {
                actionMode = startSupportActionMode(new MailListActionModeCallback(this,
                        this, this, this, false, false));
            }
            actionMode.invalidate();
            actionModeMenuActions.prepareMenu(userActionPerformer, this, accountId, folderId, actionMode.getMenu());
        }
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        return actionModeMenuActions.onSearchActionItemClicked(this, this, this, accountId, item);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only ACTION_SEARCH intents are acted on: their query replaces searchQuery and the loader is
     * restarted.
     */
    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }

        // The request to execute a search
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            searchQuery = query;
            initMailList();
        }
    }

    @Override
    public void onClick(final View v) {
        onBackPressed();
    }

    /**
     * Called when the action mode ends; clearing the ids and redrawing every row removes the
     * selection highlight.
     */
    @Override
    public void onActionModeClosed() {
        selectedMessageIds.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    /**
     * Set add and remove return whether the set changed, so selecting an already selected mail
     * does nothing. Emptying the set closes the action mode, and any other change refreshes it.
     */
    @Override
    public void setSelected(final MailListMailItem mailListItem, final boolean selected) {
        final boolean changed;
        if (selected) {
            changed = selectedMessageIds.add(mailListItem.getId());
        } else {
            changed = selectedMessageIds.remove(mailListItem.getId());
        }
        if (changed) {
            if (selectedMessageIds.isEmpty()) {
                closeActionModeIfOpen(true);
            } else {
                refreshActionMode();
            }
        }
    }

    @Override
    public boolean isSelected(final long id) {
        return selectedMessageIds.contains(id);
    }

    @Override
    public boolean noneSelected() {
        return selectedMessageIds.isEmpty();
    }

    /**
     * Compares the adapter's item count with the number of selected ids; with 12 rows shown and 12
     * ids selected it is true. Any non-mail row in the adapter counts toward the total but can
     * never be selected.
     */
    @Override
    public boolean allSelected() {
        return adapter.getItemCount() == selectedMessageIds.size();
    }

    @Override
    public void setAllSelected(final boolean selected) {

        // Badges are animated before the selection changes, because the helper compares each row's
        // current flag with the target state.
        animateVisibleContactBadgesThatRequireIt(selected);

        if (selected) {
            // Only MailListMailItem rows are added, so other list items never enter the selection.
            final List<MailListItem> currentList = adapter.extractList();
            for (final MailListItem mailListItem : currentList) {
                if (mailListItem instanceof MailListMailItem) {
                    final MailListMailItem mailListMailItem = (MailListMailItem) mailListItem;
                    selectedMessageIds.add(mailListMailItem.getId());
                }
            }
        } else {
            selectedMessageIds.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Animates only rows on screen whose selected flag differs from the target. With rows 3 to 7
     * visible and rows 4 and 6 already selected, selecting all animates rows 3, 5 and 7.
     */
    private void animateVisibleContactBadgesThatRequireIt(final boolean selected) {

        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

        // NO_POSITION means nothing is laid out, so there are no badges to animate.
        if (firstVisibleIndex == RecyclerView.NO_POSITION || lastVisibleIndex == RecyclerView.NO_POSITION) {
            return;
        }

        while (firstVisibleIndex <= lastVisibleIndex) {

            if (adapter.getItemAt(firstVisibleIndex).isSelected() != selected) {
                adapter.animateContactBadge(firstVisibleIndex, selected);
            }
            firstVisibleIndex++;
        }
    }

    @Override
    public int getSelectedCount() {
        return selectedMessageIds.size();
    }

    /**
     * Returns a read-only view over the live set; callers that need a stable snapshot must copy
     * it, as directlyDeleteSelectedMails does.
     */
    @Override
    public Set<Long> getSelectedIds() {
        return UnmodifiableSet.unmodifiableSet(selectedMessageIds);
    }

    /**
     * True as soon as any selected row has unread set to 1. With no selection or a null cursor the
     * result is false.
     */
    @Override
    public boolean isSelectionUnread() {
        boolean hasUnreadMessages = false;
        final Cursor mailsExtended = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()),
                new String[]{BaseColumns._ID, "unread"});
        if (mailsExtended != null) {
            while (mailsExtended.moveToNext()) {
                if (mailsExtended.getInt(mailsExtended.getColumnIndex("unread")) == 1) {
                    hasUnreadMessages = true;
                } else {
                    hasUnreadMessages = false;
                }
                if (hasUnreadMessages) {
                    break;
                }
            }
            mailsExtended.close();
        }
        return hasUnreadMessages;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The attachment preview preference is read again each time the screen starts, so a
        // setting changed elsewhere takes effect on return.
        adapter.updateShowAttachmentsInMailList(attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList());
    }

    @Override
    public void onAttachmentItemClicked(final long attachmentId, final long mailId) {
        // Tracking happens only when the mail can still be loaded, but the gallery opens either
        // way.
        final Mail mail = mailProviderClient.getMail(mailId);
        if(mail != null){
            mailModuleTracker.callTracker(
                    MailTrackerSections.MAILLIST_ATTACHMENT_CLICK,
                    "foldername=" + mailModuleTracker.folderTypeToPixelLabel(
                            FolderHelper.getFolderServiceType(mail.getFolderId()), mail.getAccountId()));
        }
        final Bundle args = new Bundle();
        args.putLong("mail_id", mailId);
        // The gallery gets this activity's account id, not the mail's, and the encrypted flag is
        // always false from this screen.
        args.putLong("account_id", accountId);
        args.putLong("selected_attachment_id", attachmentId);
        args.putBoolean("is_mail_encrypted", false);
        final Intent intent = new Intent(this, AttachmentGalleryActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Same scan as isSelectionUnread, but on the starred column: the first starred row ends the
     * loop with true.
     */
    @Override
    public boolean isSelectionStarred() {
        boolean hasStarredMessages = false;
        final Cursor mailsExtended = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()),
                new String[]{BaseColumns._ID, "starred"});
        if (mailsExtended != null) {
            while (mailsExtended.moveToNext()) {
                if (mailsExtended.getInt(mailsExtended.getColumnIndex("starred")) == 1) {
                    hasStarredMessages = true;
                } else {
                    hasStarredMessages = false;
                }
                if (hasStarredMessages) {
                    break;
                }
            }
            mailsExtended.close();
        }
        return hasStarredMessages;
    }

    /**
     * Stops at the first row whose type is not 5. The result is true only if at least one row came
     * back and every row read had type 5, so an empty selection gives false.
     */
    @Override
    public boolean isEverySelectionInSpam() {
        boolean allInSpam = false;
        final Cursor mailsExtended = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()),
                new String[]{BaseColumns._ID, "type"});
        if (mailsExtended != null) {
            while (mailsExtended.moveToNext()) {
                if (mailsExtended.getInt(mailsExtended.getColumnIndex("type")) == 5) {
                    allInSpam = true;
                } else {
                    allInSpam = false;
                }
                if (!allInSpam) {
                    break;
                }
            }
            mailsExtended.close();
        }
        return allInSpam;
    }

    @Override
    public void deleteSelected() {
        // When confirmation is enabled, the dialog goes on the back stack and the delete happens
        // later through OnDeleteDialogListener. The plural flag is set for more than one selected
        // mail.
        if (confirmDeletePreferences.getShowDeleteConfirmation()) {

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final DialogFragment df = ConfirmDeleteMessageDialogFragment.newInstance(false, getApplicationContext(), getSelectedCount() > 1);
            ft.addToBackStack(null);
            df.show(ft, "ConfirmDeleteMessageDialogFragment");

        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        // The ids are copied and the toast count is read before closeActionModeIfOpen, because
        // that call clears selectedMessageIds through setAllSelected(false).
        persistentCommandEnqueuer.deleteMessageById(new HashSet<>(getSelectedIds()));
        Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_deleted_toast, getSelectedIds().size()), Toast.LENGTH_LONG).show();
        closeActionModeIfOpen(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] argumentWithValues = null;
        Uri uri = MailProvider.getMailExtendedViewUri(SearchMailActivity.this);
        // A manual query is wrapped in percent signs, so "invoice" becomes "%invoice%", and
        // SearchMailSQLHelper turns it into a selection for this account. If neither branch
        // applies, the selection and its arguments stay null and the URI is queried without a
        // filter.
        if (!TextUtils.isEmpty(searchQuery) && searchMode == SearchMode.MANUAL) {
                Timber.d("Query: %s", searchQuery);
                String query = "%" + searchQuery + "%";
                SqlParamData sqlDataHolder = new SearchMailSQLHelper().getSearchSQLParamHelperFor(query, accountId);
                selection = sqlDataHolder.getSelection();
                argumentWithValues = sqlDataHolder.getSelectionArgs();
        } else if(searchMode == SearchMode.ORDER_MAILS){

            // The mail uids are passed as selection arguments, one placeholder each
            List<String> placeholders = new ArrayList<>();
            // Each uid gets one placeholder and the prefix "../../Mail/". For uids "a" and "b" in
            // account 7, the selection reads "uid IN (?,?) AND ... account_id = ?" with arguments
            // "../../Mail/a", "../../Mail/b" and "7".
            List<String> selectionValues = new ArrayList<>();
            for(String mailId : searchMailIds){
                placeholders.add("?");
                selectionValues.add("../../Mail/" + mailId);
            }
            selection = String.format(FORMATTABLE_SEARCH_BY_MAIL_UID_IN_SINGLE_ACCOUNT_FIELDS_SELECTION, TextUtils.join(",", placeholders));
            selectionValues.add(String.valueOf(accountId));
            argumentWithValues = selectionValues.toArray(new String[0]);
        }

        // Rows come back newest first by internal_date, using the provider's mail list projection.
        return new CursorLoader(SearchMailActivity.this,
                uri,
                MailProvider.getMailListProjection(),
                selection,
                argumentWithValues,
                "internal_date DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loaderId, final Cursor data) {
        if (adapter != null) {
            // Any conversion still running for an earlier cursor is cancelled so its result is
            // never submitted.
            if (dataConverterDisposable != null && !dataConverterDisposable.isDisposed()) {
                dataConverterDisposable.dispose();
                dataConverterDisposable = null;
            }

            // The callable and the mapping run on the computation scheduler because of
            // subscribeOn. Each row also makes a separate attachment query, a folder name lookup
            // and a trusted configuration call, which is heavy for the main thread.
            dataConverterDisposable = Observable.fromCallable(() -> data)
                    .map(cursor -> {

                        // move forward the cursor.
                        cursor.moveToFirst();
                        // move the cursor back to the initial position
                        cursor.moveToPrevious();

                        final List<MailListMailItem> mailListMailItems = new ArrayList<>();

                        while (cursor.moveToNext()) {

                            // Create a mail item from the current cursor.
                            final MailListMailItem mailListMailItem = MailListMailItem.from(cursor);
                            mailListMailItem.setAttachments(attachmentProviderClient.getMailListAttachmentItems(mailListMailItem.getId()));

                            // The restored or current selection is copied onto each new item so
                            // the highlight survives reloads.
                            final boolean selected = isSelected(mailListMailItem.getId());
                            mailListMailItem.setSelected(selected);

                            final int contactColorBasedOnMail = contactBadgeHelper.generateContactColor(mailListMailItem.getFrom());
                            mailListMailItem.setContactColor(contactColorBasedOnMail);

                            final String extractFromIds = folderNameExtractor.extractFromIds(mailListMailItem.getFolderId(), mailListMailItem.getAccountId());
                            mailListMailItem.setMailFolderName(extractFromIds);

                            // Update trusted configuration
                            mailListMailItem.setTrustedConfiguration(trustedDialogRepo.createTrustedConfiguration(mailListMailItem));

                            mailListMailItems.add(mailListMailItem);
                        }
                        return mailListMailItems;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(mailListItems -> {
                        // Runs on the main thread: toggle the empty view, submit the list, then
                        // prune the selection to ids the provider still knows.
                        setEmptyState(mailListItems.isEmpty());

                        adapter.submitList(mailListItems);

                        checkValidSelection();
                        Timber.i("Loading has finished!");
                    }, throwable -> Timber.i(throwable, "Sometimes search closes cursors to fast"));
            // Only manual searches are tracked, once per delivered cursor.
            if(searchMode == SearchMode.MANUAL) {
                commonTracker.callTracker(MailTrackerSections.SEARCH_RESULTS_EVENT);
            }
        }
    }

    /**
     * The list becomes INVISIBLE rather than GONE, while the empty view is GONE when there are
     * results.
     */
    private void setEmptyState(final boolean state){
        if (state) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            setEmptyStateInfoFor(searchMode);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * ORDER_MAILS uses fixed empty data without an action; MANUAL data depends on whether a query
     * has been typed.
     */
    private void setEmptyStateInfoFor(SearchMode mode){
        EmptyViewData emptyViewData;
        boolean showAction = true;
        switch (mode){
            case ORDER_MAILS:
                emptyViewData = EmptyViewData.forOrderMails();
                showAction = false;
                break;
            case MANUAL:
                emptyViewData = EmptyViewData.forSearch(TextUtils.isEmpty(searchQuery));
                break;
            default:
                throw new IllegalStateException("Search mode not allowed: " + mode);
        }
        emptyView.setEmptyViewData(emptyViewData, showAction);
    }

    /**
     * Rebuilds the selection from the provider, so ids that no longer match a mail row, such as
     * deleted mails, drop out. The cursor is closed in finally even if the query throws, and then
     * the action mode is refreshed or closed to match.
     */
    private void checkValidSelection() {
        Cursor cursor = null;
        try {
            cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds()),
                    new String[]{BaseColumns._ID, "account_id"});
            selectedMessageIds.clear();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    selectedMessageIds.add(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        if (selectedMessageIds.size() > 0) {
            refreshActionMode();
        } else {
            closeActionModeIfOpen(true);
        }
    }

    /**
     * Called when the loader is destroyed or restarted; the list is cleared and the empty state
     * shown, since the old cursor must no longer be used.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.clearList();
            setEmptyState(true);
        }
    }

    /**
     * Toggles one row while selection mode is active. Inbox ads are skipped, the badge animates
     * toward the opposite of the item's current flag, and the row is redrawn after the set
     * changes.
     */
    private void processClickIfSomethingSelected(final MailListMailItem mailListItem,
                                                 final int position) {
        if(MailListItemTypeHelper.isInboxAd(mailListItem)) {
            // do nothing, because inbox ad's can not be selected.
            return;
        }

        adapter.animateContactBadge(position, !mailListItem.isSelected());
        setSelected(mailListItem, !isSelected(mailListItem.getId()));
        adapter.notifyItemChanged(position);
    }

    /**
     * Opens a mail when nothing is selected, unless a PGP case needs a dialog instead.
     */
    @SuppressWarnings("PMD.CyclomaticComplexity")
    private void processClickNothingSelected(@NonNull final MailListMailItem mailListItem) {

        final long folderId = mailListItem.getFolderId();
        final String pgpType = mailListItem.getPgpType();
        // This local shadows the field. The PGP checks use the mail's own account, while
        // startViewMessage below passes this.accountId.
        final long accountId = mailListItem.getAccountId();
        // A mail counts as PGP protected when its pgp type contains "pgp/inline" or "pgp/mime"; a
        // null type is not protected.
        final boolean isPGPProtected = pgpType !=null
                && (pgpType.contains("pgp/inline")
                || pgpType.contains("pgp/mime"));
        final long serviceType = FolderHelper.getFolderServiceType(folderId);
        // The first match wins: PGP mail on an account without PGP where setup is possible offers
        // activation; otherwise PGP mail whose folder service type is 1 shows an info dialog; any
        // other mail opens normally.
        if (isPGPProtected && !accountProviderClient.isAccountPGPEnabled(accountId)
                && accountProviderClient.isPGPSetupPossible(accountId)) {

            final DialogFragment activatePGPOnMobileDialogFragment =
                    ActivatePGPOnMobileDialogFragment.newInstance(accountId, getApplicationContext());
            activatePGPOnMobileDialogFragment.show(getSupportFragmentManager(), "ActivatePGPOnMobileDialogFragment");

        } else if (isPGPProtected && serviceType == 1L) {
            final DialogFragment fragment = GenericDialogFragment.newInstance(R.string.pgp_draft_message_edit_dialog_title,
                    R.string.pgp_draft_message_edit_dialog_message, android.R.string.ok, 0, true, getApplicationContext());

            fragment.show(getSupportFragmentManager(), "GenericDialogFragment");
        } else {
            Interactions.startViewMessage(this, this.accountId, folderId, mailListItem.getId(), searchQuery,
                    Collections.emptySet(), searchMailIds, featureManager);
        }
    }

    @Override
    public void itemClicked(final MailListItem mailListItem,
                            final int position) {

        // With no selection, a click opens the mail; otherwise it toggles that row's selection.
        // Other item types are only logged.
        if(mailListItem instanceof MailListMailItem) {
            final MailListMailItem mailListMailItem = ((MailListMailItem) mailListItem);
            if (noneSelected()) {
                processClickNothingSelected(mailListMailItem);
            } else {
                processClickIfSomethingSelected(mailListMailItem, position);
            }
        }
        else {
            Timber.w("clicking on MailListMailItem is only supported");
        }
    }

    @Override public void onFolderChosen(long folderId) {
        trackerHelper.callTracker(MailTrackerSections.MOVE_CLICK_TARGET_FOLDER);
        // Moves every currently selected mail to the chosen folder.
        persistentCommandEnqueuer.moveMessages(selectedMessageIds, folderId);
    }

    /**
     * A long press always toggles selection, even when nothing is selected yet, and that is how
     * selection mode and the action mode start.
     */
    @Override
    public void itemLongPressed(final MailListMailItem mailListItem,
                                final int position) {
        processClickIfSomethingSelected(mailListItem, position);
    }

    @Override
    public void itemStarredClicked(final MailListMailItem mailListItem,
                                   final boolean starred) {

        // This uses the tracker from the application component rather than the injected
        // commonTracker, then queues the star change for the mail's own account.
        ComponentProvider.getApplicationComponent().getTracker()
                .callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR_INLINE);
        persistentCommandEnqueuer.toggleStar(mailListItem.getAccountId(), mailListItem.getId(), starred);
    }

    /**
     * The checkbox goes through the same toggle path as a long press; the checked value itself is
     * not used.
     */
    @Override
    public void itemChecked(final MailListMailItem mailListItem, final boolean checked, final int position) {
        processClickIfSomethingSelected(mailListItem, position);
    }

    /**
     * Both suggestion callbacks delegate to the ViewModel and return true, which tells SearchView
     * the event is handled so it does not rewrite the query itself.
     */
    @Override
    public boolean onSuggestionSelect(int position) {
        viewModel.suggestionClicked(position);
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        viewModel.suggestionClicked(position);
        return true;
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void changeExpireDaysClicked() {

    }

    @Override
    public void emptyFolderItemClicked() {

    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void inboxAdDisplayed(@NonNull MailListItem mailListInboxAd) {

    }

    @Override
    public void inboxAdTrustedBrandClicked(@NonNull MailListInboxAdItem mailListInboxAdItem) {

    }

    @Override
    public void itemUpsellingCloseClicked(@NonNull MailListUpsellItem mailListUpsellItem) {

    }

    /**
     * Has no effect here; the search list does not page.
     */
    @Override
    public void loadMoreClicked() {

    }

    /**
     * MANUAL is chosen when the intent has no MAIL_UUIDS_KEY and ORDER_MAILS when it has one.
     */
    public enum SearchMode {
        MANUAL,
        ORDER_MAILS
    }
}
