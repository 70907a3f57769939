/*
 * Backs the mail list screen: it holds the selected account, folder and per-folder filters, and
 * turns requests to load, select, delete, undo, filter and track into calls on the mail list
 * processor, the provider clients and the action provider. Load requests from folder observers,
 * the ad loader and filter changes all go through one throttled processor, which calls the
 * processor's loadMails with the current folder, filters and account. The processor's flowables
 * become the list, empty-state and selection LiveData. Callers set the account and folder and then
 * call reload, which re-registers observers for the new folder and posts folder, filter and ad
 * configuration values. A swipe deletes at once, and the swiped mails are collected by a
 * SwipeUndoHandler so that an undo can restore them per source folder.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackerType;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.ads.TrackInboxAdDisplayedCommand;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessage;
import com.meltarix.portal.event.stream.AppMessageCategory;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageLocation;
import com.meltarix.portal.event.stream.MailSentEvent;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.folder.FolderObserver;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.MailListObserver;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListContentItem;
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.view.SwipeUndoHandler;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;
import com.meltarix.portal.ui.maillist.view.ads.UpsellType;
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

import timber.log.Timber;

/**
 * Acts as the callback of its own SwipeUndoHandler: the handler asks isUndoUiCurrentlyShown and
 * hands collected undoables to showUndoUi, which publishes them through undoablesLiveData.
 */
@SuppressWarnings({"PMD.TooManyMethods", "PMD.ExcessiveImports"})
public class MailListViewModel extends ViewModel implements SwipeUndoHandler.SwipeUndoHandlerCallback<MailUndoable> {

    // Premium upsell campaign names; getUpsellingCampaign picks the inline or the bottom-sheet
    // name depending on how the upsell is shown.
    private static final String CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_INLINE = "premium_iba_swipe2upsell";
    private static final String CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_BOTTOMSHEET = "premium_iba_swipe2upsell_bottomsheet";
    // Period in milliseconds of the timer started by startUpdateSyncStateTimer. The first run also
    // waits this long, so the last-synced value is re-queried every 60 seconds, starting 60
    // seconds after the start.
    private static final int LAST_SYNC_UPDATE_DELAY = 60000;
    // Window in milliseconds for throttleLast on refresh requests: of all loadMails calls inside
    // one 30 ms window only the last leads to a load, so five calls within 10 ms give a single
    // query.
    private static final int LIST_REFRESH_THRESHOLD = 30;
    // Size of the buffer behind the refresh throttle. With more than two requests waiting the
    // oldest is dropped, and a warning is logged; every request carries the same empty value and
    // the load reads current state, so a dropped request loses no data.
    private static final int LIST_UPDATE_BACKPRESSURE_QUEUE_SIZE = 2;
    // Window in milliseconds for throttleLast on the processor's list updates, so observers get at
    // most one adapter update per 100 ms, namely the latest one of that window.
    private static final int MAIL_LIST_UPDATE_THRESHOLD = 100;

    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    private final MailListProcessor mailListProcessor;
    private final GoogleInboxAdLoader googleInboxAdLoader;
    private InboxAdTrackerHelper inboxAdTrackHelper;
    private final MailListActionProvider mailListActionProvider;
    private final DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences;
    private final CrashManager crashManager;
    // Built in the constructor from the throttled update flowable; the isAllSelected methods read
    // its current value to learn which items are on screen, and see an empty list while it has no
    // value.
    private LiveData<MailListAdapterUpdate> mailListLiveData;
    private LiveData<EmptyViewData> emptyStateContentLiveData;
    private LiveData<Boolean> hasSelectedEmailIdsLiveData;
    private MailListObserver mailListObserver;
    private final UnifiedInboxSyncObserver unifiedInboxSyncObserver;
    private final FolderObserver folderObserver;
    private final Preferences preferences;
    private final UserActionPerformer userActionPerformer;
    private final EndlessScrollDecider endlessScrollDecider;
    private MailModuleTracker tracker;
    private RxCommandExecutor rxCommandExecutor;
    private MailSyncer mailSyncer;
    private final AppMessageDispatcher messageDispatcher;
    private final MailSentEventDispatcher mailSentEventDispatcher;
    private SwipeUndoHandler<MailUndoable> swipeUndoHandler;
    private CompositeDisposable compositeDisposable;
    private final FolderHelperWrapper folderHelperWrapper;
    private final InboxAdsDatabase inboxAdDatabase;
    private final boolean areAdsAllowedInTrashOrSpam;

    // Picks the update observer and the delete handler from the action provider and decides
    // whether swipes are undoable; reloadFolder replaces it with the service type of the validated
    // folder.
    private int selectedFolderType = FolderTypes.FOLDER_TYPE_DEFAULT;

    // Runs the database work of refresh-state and last-sync queries, reload, folder deletion and
    // single deletions off the caller. Results leave that work through postValue, which LiveData
    // accepts from any thread.
    private RxCommandExecutor commandExecutor = new RxCommandExecutor();
    private long selectedFolderId;
    private long selectedAccountId;
    private Timer timer;
    private MutableLiveData<Boolean> refreshStateLiveDate = new MutableLiveData<>();
    private MutableLiveData<Long> lastSyncedLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> onFolderSelectedLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> onAccountChangedLiveData = new MutableLiveData<>();
    private MutableLiveData<List<MailUndoable>> undoablesLiveData = new MutableLiveData<>();
    private SingleLiveData<MailListAdConfiguration> adConfigurationLiveData = new SingleLiveData<>();
    private SingleLiveData<AppMessage> appMessageLiveData = new SingleLiveData<>();
    private SingleLiveData<MailSentEvent> mailSentEventSingleLiveData = new SingleLiveData<>();
    private MutableLiveData<Set<MailFilter>> folderFilterLiveData = new MutableLiveData<>();
    private SingleLiveData<Long> undoableSwipeConfirmDialogLiveData = new SingleLiveData<>();
    // Each onNext is one request to reload the list. The value carries nothing;
    // initializeListRefreshProcessor turns bursts of requests into single loadMails calls on the
    // processor.
    private PublishProcessor<Optional> listRefreshProcessor = PublishProcessor.create();
    private TimerTask lastSyncUpdater;
    // Remembers whether the latest loadMoreMails came from the button rather than from scrolling,
    // until resetLoadMoreMailsButtonPressed clears it.
    private boolean loadMoreMailsButtonPressed = false;
    @SuppressLint("UseSparseArrays")
    private Map<Long, Set<MailFilter>> filtersPerFolder = new HashMap<>();
    // Starts as undefined, so isOrientationUnchanged with a real orientation returns false until
    // setLastOrientation has stored one.
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    MailListViewModel(ObserverProvider observerProvider,
                      FolderProviderClient folderProviderClient,
                      MailProviderClient mailProviderClient,
                      MailListProcessor mailListProcessor,
                      Preferences preferences,
                      UserActionPerformer userActionPerformer,
                      EndlessScrollDecider endlessScrollDecider,
                      MailModuleTracker tracker,
                      RxCommandExecutor rxCommandExecutor,
                      MailSyncer mailSyncer,
                      AppMessageDispatcher appMessageDispatcher,
                      MailSentEventDispatcher mailSentEventDispatcher,
                      FolderHelperWrapper folderHelperWrapper,
                      Scheduler scheduler,
                      GoogleInboxAdLoader googleInboxAdLoader,
                      InboxAdsDatabase inboxAdDatabase,
                      InboxAdTrackerHelper inboxAdTrackerHelper,
                      DraftRepo draftRepo,
                      MailListActionProvider mailListActionProvider,
                      DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences,
                      boolean areAdsAllowedInTrashOrSpam,
                      CrashManager crashManager) {
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;

        this.mailListProcessor = mailListProcessor;
        this.googleInboxAdLoader = googleInboxAdLoader;
        this.inboxAdTrackHelper = inboxAdTrackerHelper;
        this.mailListActionProvider = mailListActionProvider;
        this.deleteNotUndoableSwipesPreferences = deleteNotUndoableSwipesPreferences;
        this.crashManager = crashManager;

        // LiveDataReactiveStreams subscribes to the publisher only while the LiveData has active
        // observers, and each emission that passes the 100 ms throttle becomes the next value.
        this.mailListLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getMailListUpdateFlowable()
                .throttleLast(MAIL_LIST_UPDATE_THRESHOLD, TimeUnit.MILLISECONDS, scheduler));
        this.emptyStateContentLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getEmptyViewDataFlowable());
        this.hasSelectedEmailIdsLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getHasSelectedMailIdsFlowable());
        // Registered with the default folder type before any folder is chosen. reloadFolder
        // unregisters it and registers a new one for the folder's service type, and every update
        // it reports requests a list reload.
        this.mailListObserver = mailListActionProvider.registerFolderUpdateObserver(getSelectedFolderType(),
                this::loadMails);

        // Sync changes of the unified-inbox folders re-query the refresh state. The folder
        // observer reports deletion of the shown folder, which switches to the default folder, and
        // other changes, which refresh both the last-synced date and the refresh state.
        this.unifiedInboxSyncObserver = observerProvider.provideUnifiedInboxSyncObserver(this::queryRefreshState);
        this.folderObserver = observerProvider.provideFolderObserver(this::onFolderDeleted, () -> {
            Timber.v("Triggered last sync observer callback for %s", selectedFolderId);
            updateLastSync();
            queryRefreshState();
        });

        this.preferences = preferences;
        this.userActionPerformer = userActionPerformer;
        this.endlessScrollDecider = endlessScrollDecider;

        this.tracker = tracker;
        this.rxCommandExecutor = rxCommandExecutor;
        this.mailSyncer = mailSyncer;
        this.messageDispatcher = appMessageDispatcher;
        this.mailSentEventDispatcher = mailSentEventDispatcher;
        // The handler gets this instance as its callback, so it can query and drive the undo UI
        // state held here.
        swipeUndoHandler = new SwipeUndoHandler<>(this);
        compositeDisposable = new CompositeDisposable();
        this.folderHelperWrapper = folderHelperWrapper;
        this.inboxAdDatabase = inboxAdDatabase;
        this.areAdsAllowedInTrashOrSpam = areAdsAllowedInTrashOrSpam;

        draftRepo.getDraftUpdatesDisposable(null);

        // Each of these subscriptions is added to compositeDisposable, which onCleared disposes.
        initializeListRefreshProcessor(scheduler);
        initializeAppMessageProcessor();
        initializeGoogleAdLoadedProcessor();
        subscribeToMailSentEventDispatcher();
    }

    private void initializeListRefreshProcessor(Scheduler scheduler) {
        // Requests move to the io scheduler, the last one of each 30 ms window is kept, at most
        // two wait in the buffer, and the load runs on the main thread. selectedFolderId, its
        // filters and selectedAccountId are read when the load runs, not when the request was
        // made, so a request issued before a folder switch loads the new folder.
        Disposable listRefreshDisposable = listRefreshProcessor
                .observeOn(Schedulers.io())
                .throttleLast(LIST_REFRESH_THRESHOLD, TimeUnit.MILLISECONDS, scheduler)
                .onBackpressureBuffer(LIST_UPDATE_BACKPRESSURE_QUEUE_SIZE,
                        () -> Timber.w("listRefreshProcessor got a back pressure! Omg!"),
                        BackpressureOverflowStrategy.DROP_OLDEST
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> {
                    Timber.d("loadMails() is called to load some emails");
                    mailListProcessor.loadMails(selectedFolderId, getFiltersForFolder(selectedFolderId), selectedAccountId);
                });
        compositeDisposable.add(listRefreshDisposable);
    }

    private void initializeAppMessageProcessor() {
        // Only INFO and ERROR messages for the mail list location reach appMessageLiveData; the
        // account is passed as the getAccountId method reference rather than as a value.
        Disposable messageDisposable = messageDispatcher
                .subscribe(this::getAccountId, AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO, AppMessageCategory.ERROR)
                .subscribe(message -> appMessageLiveData.postValue(message));
        compositeDisposable.add(messageDisposable);
    }

    private void initializeGoogleAdLoadedProcessor() {
        // Each emission of the ad loader switches to the main thread and requests a list reload,
        // so the list is rebuilt after an ad load.
        Disposable disposable = googleInboxAdLoader.subscribe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadFinished -> {
                    Timber.d("Reloading list due to Google Ad update");
                    loadMails();
                });
        compositeDisposable.add(disposable);
    }

    // The dispatcher passes the events of the account set here and by setAccountId.
    private void subscribeToMailSentEventDispatcher() {
        // Runs from the constructor, when selectedAccountId still holds its default of 0;
        // setAccountId retargets the dispatcher when the account changes.
        mailSentEventDispatcher.setAccountId(getAccountId());
        Disposable messageDisposable = mailSentEventDispatcher.subscribe().subscribe(mailSentEvent -> mailSentEventSingleLiveData.postValue(mailSentEvent));
        compositeDisposable.add(messageDisposable);
    }

    @Override
    protected void onCleared() {
        // Unregisters all three observers and disposes every subscription held in
        // compositeDisposable, so no observer or stream callback reaches this view model after it
        // is cleared; the ad loader is cleaned up with false.
        Timber.i("Viewmodel cleared %s", this);
        mailListObserver.unregister();
        folderObserver.unregister();
        unifiedInboxSyncObserver.unregister();
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        googleInboxAdLoader.cleanUp(false);
        super.onCleared();
    }

    public LiveData<MailListAdapterUpdate> getMailListLiveData() {
        return mailListLiveData;
    }

    public LiveData<EmptyViewData> getEmptyStateContentLiveData() {
        return emptyStateContentLiveData;
    }

    public LiveData<Boolean> getRefreshStateLiveData() {
        return refreshStateLiveDate;
    }

    public MutableLiveData<Long> getLastSyncedLiveData() {
        return lastSyncedLiveData;
    }

    public MutableLiveData<Long> getOnFolderSelectedLiveData() {
        return onFolderSelectedLiveData;
    }

    public MutableLiveData<Long> getOnAccountChangedLiveData() {
        return onAccountChangedLiveData;
    }

    public LiveData<Boolean> getHasSelectionLiveData() {
        return hasSelectedEmailIdsLiveData;
    }

    public LiveData<AppMessage> getAppMessageLiveData() {
        return appMessageLiveData;
    }

    public LiveData<MailSentEvent> getMailSentEventLiveData() {
        return mailSentEventSingleLiveData;
    }

    public LiveData<MailListAdConfiguration> getAdConfigurationLiveData() {
        return adConfigurationLiveData;
    }

    public LiveData<Set<MailFilter>> getMailFilterLiveData() {
        return folderFilterLiveData;
    }

    public LiveData<Long> getUndoableSwipeConfirmDialogLiveData() {
        return undoableSwipeConfirmDialogLiveData;
    }

    private void queryRefreshState() {
        commandExecutor.execute(() -> {
            // For the -100L account the state comes from scanning every unified-inbox folder. For
            // any other account it is the selected folder's flag, and a folder that no longer
            // exists counts as not refreshing.
            if (-100L == selectedAccountId) {
                boolean refreshing = getRefreshStateFromCursor();
                refreshStateLiveDate.postValue(refreshing);
            } else {
                MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);

                if (mailFolder != null) {
                    refreshStateLiveDate.postValue(mailFolder.isCurrentlyRefreshing());
                } else {
                    refreshStateLiveDate.postValue(Boolean.FALSE);
                }
            }
        });
    }

    private void queryLastSyncedDate() {
        commandExecutor.execute(() -> {
            MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
            int serviceType = folderHelperWrapper.getFolderServiceType(mailFolder);

            // Posts null, clearing the shown date, for the -100L account or for a folder of
            // service type 4. Otherwise a missing folder posts nothing, so the previously shown
            // date stays.
            if (-100L == selectedAccountId || serviceType == 4) {
                lastSyncedLiveData.postValue(null);
            } else {
                if (mailFolder != null) {
                    lastSyncedLiveData.postValue(mailFolder.getLastSynced());
                }
            }
        });
    }

    // Returns true as soon as one row has currently_refreshing equal to 1 and reads no further; a
    // null or empty cursor gives false. Example: rows 0, 1, 0 give true after the second row. The
    // cursor is closed in finally even if reading throws.
    private boolean getRefreshStateFromCursor() {
        boolean refreshing = false;

        Cursor cursor = folderProviderClient.getAllFoldersForUnifiedInbox();

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    refreshing = cursor.getInt(cursor.getColumnIndex("currently_refreshing")) == 1;

                    if (refreshing) {
                        break;
                    }
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return refreshing;
    }

    public void resetVirtualFolderLimit() {
        mailListProcessor.resetVirtualFolderLimit();
    }

    // Writes the refreshing flag to the database through the command executor. For folder id -200L
    // the unified-inbox flag is set instead of the flag of a single folder row.
    public void setCurrentFolderIntoRefreshState() {
        commandExecutor.execute(() -> {
            if (selectedFolderId == -200L) {
                folderProviderClient.updateUnifiedInboxRefreshing(true);
            } else {
                folderProviderClient.updateFolderCurrentlyRefreshing(selectedFolderId, true);
            }
        });
    }

    public long getFolderId() {
        return selectedFolderId;
    }

    // Only stores the id; observers, folder type and the posted folder values change when reload
    // runs.
    public void setFolderId(long folderId) {
        this.selectedFolderId = folderId;
    }

    public void setFolderType(int folderType) {
        this.selectedFolderType = folderType;
    }

    // The order matters. The folder type must be refreshed before the new update observer is
    // registered, and the old observers must be unregistered before new ones are added so
    // callbacks do not double up. Selection is cleared because ids from the old folder no longer
    // apply. The folder id is validated before its type is taken, and before being posted or used
    // for filters and ads.
    private void reloadFolder() {
        mailListObserver.unregister();
        folderObserver.unregister();
        mailListProcessor.clearSelectedMailIds();

        validateAndSetSelectedFolderId();
        // The type is taken from the validated id, so when the folder falls back to the default
        // folder, the default folder's type is used for the observer and for deletions.
        selectedFolderType = folderHelperWrapper.getFolderServiceType(selectedFolderId);

        onFolderSelectedLiveData.postValue(selectedFolderId);
        folderFilterLiveData.postValue(getFiltersForFolder(selectedFolderId));

        mailListObserver = mailListActionProvider.registerFolderUpdateObserver(getSelectedFolderType(),
                this::loadMails);

        registerFolderObserver();

        // The unified-inbox sync observer is only registered for the -100L account;
        // registerFolderObserver above runs for every account.
        if (-100L == selectedAccountId) {
            registerUnifiedInboxSyncObserver();
        }

        MailListAdConfiguration mailListAdConfiguration = createAdConfiguration(selectedFolderId);
        adConfigurationLiveData.postValue(mailListAdConfiguration);
    }

    // Chooses the ad placement: the -100L account gives MAILLIST_UNIFIED; a folder id above -1
    // gives the placement for that folder's service type; any negative folder id under another
    // account gives MAILLIST_INBOX_FOLDER. Example: folder id -200L under account 7 gives
    // MAILLIST_INBOX_FOLDER. Whether the folder already holds inbox ads is checked for every case
    // and sets forceInboxAds.
    private MailListAdConfiguration createAdConfiguration(long selectedFolderId) {
        AdPlacementLocation adPlacementLocation;

        if (-100L == selectedAccountId) {
            adPlacementLocation = AdPlacementLocation.MAILLIST_UNIFIED;
        } else if (selectedFolderId > -1) {
            int serviceType = folderHelperWrapper.getFolderServiceType(selectedFolderId);
            adPlacementLocation = folderHelperWrapper.getAdPlacementForFolder(serviceType);
        } else {
            adPlacementLocation = AdPlacementLocation.MAILLIST_INBOX_FOLDER;
        }

        boolean forceInboxAds = mailProviderClient.hasInboxAdsInFolder(selectedFolderId);

        return new MailListAdConfiguration(adPlacementLocation, forceInboxAds);
    }

    public long getAccountId() {
        return selectedAccountId;
    }

    // Takes effect only for a different id: it jumps to that account's default folder and
    // retargets the sent-mail dispatcher. Setting the same id keeps the current folder. Nothing is
    // reloaded until reload is called.
    public void setAccountId(long accountId) {
        if (selectedAccountId != accountId) {
            selectedAccountId = accountId;
            selectedFolderId = folderHelperWrapper.getDefaultFolderId(accountId);
            mailSentEventDispatcher.setAccountId(accountId);
        }
    }

    private void enterAccount(long accountId) {
        // The -333L id is passed over and not reported to userActionPerformer.
        if (accountId != -333L) {
            userActionPerformer.accountEntered(accountId);
        }
    }

    // Runs as one command: reports the account as entered, stores it as the last used account,
    // posts it to onAccountChangedLiveData, then reloads the folder for it.
    public void reload() {
        Timber.d("reload() is called");
        commandExecutor.execute(() -> {
            enterAccount(selectedAccountId);
            preferences.setLastUsedAccountId(selectedAccountId);
            onAccountChangedLiveData.postValue(selectedAccountId);
            reloadFolder();
        });
    }

    // Only queues a request; the load runs later on the main thread after the 30 ms throttle.
    public void loadMails() {
        Timber.d("loadMails() is called");
        listRefreshProcessor.onNext(Optional.empty());
    }

    // Chooses the observer by account in the same way as reloadFolder: the unified-inbox sync
    // observer for the -100L account, the observer of the selected folder otherwise.
    public void registerSyncObserver() {
        if (-100L == selectedAccountId) {
            registerUnifiedInboxSyncObserver();
        } else {
            registerFolderObserver();
        }
    }

    // The old registration is removed first, so repeated calls do not register twice. If the
    // provider returns no cursor, the observer stays unregistered.
    private void registerUnifiedInboxSyncObserver() {
        unifiedInboxSyncObserver.unregister();

        Cursor cursor = folderProviderClient.getAllFoldersForUnifiedInbox();

        if (cursor != null) {
            unifiedInboxSyncObserver.register(cursor);
        }
    }

    private void registerFolderObserver() {
        // Unregistering first moves the observer from the previous folder to selectedFolderId
        // instead of adding a second registration.
        folderObserver.unregister();
        folderObserver.register(selectedFolderId);
    }

    public void updateLastSync() {
        queryLastSyncedDate();
    }

    // A new Timer runs updateLastSync on the timer's own thread, first after 60 seconds and then
    // every 60 seconds. stopUpdateSyncStateTimer relies on the two fields assigned here.
    public void startUpdateSyncStateTimer() {
        lastSyncUpdater = new TimerTask() {
            @Override
            public void run() {
                updateLastSync();
            }
        };

        timer = new Timer();
        timer.scheduleAtFixedRate(lastSyncUpdater, LAST_SYNC_UPDATE_DELAY, LAST_SYNC_UPDATE_DELAY);
    }

    // Requires startUpdateSyncStateTimer to have run, since lastSyncUpdater and timer are only
    // assigned there. cancel stops future runs, and purge removes cancelled tasks from the timer's
    // queue.
    public void stopUpdateSyncStateTimer() {
        lastSyncUpdater.cancel();
        timer.cancel();
        timer.purge();
    }

    private void onFolderDeleted() {
        // When the shown folder is deleted, the account's default folder is selected and the full
        // folder reload runs, which re-registers the observers and posts the new folder id.
        commandExecutor.execute(() -> {
            selectedFolderId = folderHelperWrapper.getDefaultFolderId(selectedAccountId);
            reloadFolder();
        });
    }

    // Selection is held in the processor by mail id, so it survives list updates until a folder
    // reload, a filter change or setAllSelected(false) clears it.
    public void setMailSelected(MailListMailItem mailItem, boolean selected) {
        Timber.d("setMailSelected() an email [%s] is selected %s ", mailItem.getId(), selected);

        if (selected) {
            mailListProcessor.addSelectedMailId(mailItem.getId());
        } else {
            mailListProcessor.removeSelectedMailId(mailItem.getId());
        }
    }

    public void setUpsellViewShown(MailListUpsellItem mailListUpsellItem) {
        mailListProcessor.addShownMailListUpsellItem(mailListUpsellItem);
    }

    public boolean isMailSelected(long mailId) {
        Timber.d("isMailSelected() is called");
        return mailListProcessor.getSelectedMailIds().contains(mailId);
    }

    public boolean isNoneOfMailsSelected() {
        Timber.d("isNoneOfMailsSelected() is called");
        return mailListProcessor.getSelectedMailIds().isEmpty();
    }

    // Compares counts only: three selected ids and three real mails count as all selected, without
    // matching ids to items.
    public boolean areAllMailsSelected() {
        Timber.d("areAllMailsSelected() is called");
        return mailListProcessor.getSelectedMailIds().size() == mailListProcessor.getNumberOfRealMails();
    }

    public void setAllSelected(boolean selectAll) {
        if (selectAll) {
            mailListProcessor.selectAllMailIds();
        } else {
            mailListProcessor.clearSelectedMailIds();
        }
    }

    public int getSelectedMailsCount() {
        return mailListProcessor.getSelectedMailIds().size();
    }

    public Set<Long> getSelectedMailIds() {
        return mailListProcessor.getSelectedMailIds();
    }

    // Runs on the io scheduler with the delete handler for the current folder type, passing the
    // selected ids as read when the action runs. A failure is reported to the crash manager and
    // does not reach the caller.
    public void deleteMails() {
        Completable
                .fromAction(() -> mailListActionProvider.provideMailDeleteActionHandler(getSelectedFolderType())
                        .deleteMails(mailListProcessor.getSelectedMailIds(), getAccountId()))
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, t -> crashManager.submitHandledCrash(t, "Deletion of Mails failed"));
    }

    public boolean isAllSelectedMailsUnread() {
        boolean areAllUnread = false;
        MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<MailListItem> allItems = mailListAdapterUpdate != null ? mailListAdapterUpdate.getNewListItems() : Collections.emptyList();
        for (MailListItem item : allItems) {
            if (mailListProcessor.getSelectedMailIds().contains(item.getId())) {
                if (item instanceof MailListMailItem) {
                    areAllUnread = ((MailListMailItem) item).isUnread();
                    if (areAllUnread) {
                        break;
                    }
                }
            }
        }
        return areAllUnread;
    }

    // Walks the items currently shown and, for each selected mail item, looks up the spam folder
    // of that mail's account. The first selected mail outside its spam folder ends the walk with
    // false, and with no selected mail items shown the result is false. When an account has no
    // spam folder, the mail's folder id is compared with -1.
    public boolean isAllSelectedMailsSpam() {
        MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<MailListItem> allItems = mailListAdapterUpdate != null ? mailListAdapterUpdate.getNewListItems() : Collections.emptyList();
        MailFolder spamFolder = null;
        boolean areAllSpam = false;
        for (MailListItem item : allItems) {
            if (mailListProcessor.getSelectedMailIds().contains(item.getId())) {
                if (item instanceof MailListMailItem) {
                    MailListMailItem mailListMailItem = (MailListMailItem) item;
                    spamFolder = folderProviderClient.getMailFolderByType(mailListMailItem.getAccountId(), FolderTypes.FOLDER_TYPE_SPAM);
                    areAllSpam = mailListMailItem.getFolderId() == (spamFolder != null ? spamFolder.getId() : -1);
                    if (!areAllSpam) {
                        break;
                    }
                }
            }
        }
        return areAllSpam;
    }

    public boolean isAllSelectedMailsStarred() {
        boolean areAllStarred = false;
        MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<MailListItem> allItems = mailListAdapterUpdate != null ? mailListAdapterUpdate.getNewListItems() : Collections.emptyList();
        for (MailListItem item : allItems) {
            if (mailListProcessor.getSelectedMailIds().contains(item.getId())) {
                if (item instanceof MailListMailItem) {
                    areAllStarred = ((MailListMailItem) item).isStarred();
                    if (areAllStarred) {
                        break;
                    }
                }
            }
        }
        return areAllStarred;
    }

    public LiveData<List<MailUndoable>> getUndoablesLiveData() {
        return undoablesLiveData;
    }

    // Only content items react. If the folder does not allow undo and the user has not chosen
    // direct deletion, the item id is sent to the confirm dialog and nothing is deleted yet;
    // otherwise the mail is deleted at once. setValue means this must be called on the main
    // thread.
    public void mailListItemSwiped(MailListItem listItem) {
        if (listItem instanceof MailListContentItem) {
            MailListContentItem contentItem = (MailListContentItem) listItem;
            if (!isDeletionUndoable() && !deleteNotUndoableSwipesPreferences.getDirectlyDeleteNotUndoableSwipes()) {
                undoableSwipeConfirmDialogLiveData.setValue(listItem.getId());
            } else {
                setMailListItemHiddenAndTriggerDeletion(contentItem);
            }
            // In folders that allow undo, a swiped mail item is also handed to the undo handler,
            // so a later undo can restore it to its source folder, with its star if it had one.
            if (listItem instanceof MailListMailItem && isDeletionUndoable()) {
                // The undoable reads the star state, id and source folder from the swiped item
                // each time it is asked; the casts hold because of the instanceof check above.
                swipeUndoHandler.addUndoable(new MailUndoable() {
                    @Override
                    public boolean isStarred() {
                        return ((MailListMailItem) listItem).isStarred();
                    }

                    @Override
                    public long getId() {
                        return listItem.getId();
                    }

                    @Override
                    public long getSourceFolderId() {
                        return ((MailListContentItem) listItem).getFolderId();
                    }
                });
            }
        }
    }

    // deletions in spam (5) and trash (3) cannot be undone
    private boolean isDeletionUndoable() {
        return selectedFolderType != FolderTypes.FOLDER_TYPE_SPAM &&
                selectedFolderType != FolderTypes.FOLDER_TYPE_TRASH;
    }

    // The set from getFiltersForFolder is the one stored in the map, so the change applies to the
    // folder's filters in place. Selection is cleared because the visible mails change, and a
    // reload is requested so the list reflects the new filters.
    public void changeFilter(MailFilter filter, boolean selected) {
        final Set<MailFilter> filters = getFiltersForFolder(selectedFolderId);
        if (selected) {
            filters.add(filter);
        } else {
            filters.remove(filter);
        }
        mailListProcessor.clearSelectedMailIds();
        listRefreshProcessor.onNext(Optional.empty());
        folderFilterLiveData.setValue(filtersPerFolder.get(selectedFolderId));
    }

    public void clearAllFilters() {
        // A new empty set replaces the folder's filters, unlike changeFilter, which edits the
        // stored set.
        filtersPerFolder.put(selectedFolderId, new HashSet<>());
        mailListProcessor.clearSelectedMailIds();
        listRefreshProcessor.onNext(Optional.empty());
        folderFilterLiveData.setValue(filtersPerFolder.get(selectedFolderId));
    }

    public void removeShownMailListUpsellItem(long mailId) {
       mailListProcessor.removeShownMailListUpsellItem(mailId);
    }

    // Creates the folder's set on first access, so it never returns null and callers can add to
    // the result directly.
    private Set<MailFilter> getFiltersForFolder(long folderId) {
        if (!filtersPerFolder.containsKey(folderId)) {
            filtersPerFolder.put(folderId, new HashSet<>());
        }
        return filtersPerFolder.get(folderId);
    }

    // Runs undoDeletion for one source folder through the delete handler of the current folder
    // type; a failure is reported to the crash manager.
    private void setMailListItemNotHidden(Long sourceFolderId, List<Long> undoMailIds, List<Long> undoStarredIds) {
        commandExecutor.execute(
                () -> mailListActionProvider
                        .provideMailDeleteActionHandler(getSelectedFolderType()).undoDeletion(undoMailIds, sourceFolderId, undoStarredIds),
                Functions.EMPTY_ACTION,
                t -> crashManager.submitHandledCrash(t, "Un-hiding of Mails failed"));
    }

    private void setMailListItemHiddenAndTriggerDeletion(MailListContentItem item) {
        deleteMail(item.getId());
    }

    // Wraps the single id in a set so the same deleteMails call as bulk deletion can be used,
    // running through the command executor.
    public void deleteMail(Long mailId) {
        commandExecutor.execute(() -> {
            Set<Long> mailIds = new HashSet<>();
            mailIds.add(mailId);
            mailListActionProvider.provideMailDeleteActionHandler(getSelectedFolderType()).deleteMails(mailIds, getAccountId());
        }, Functions.EMPTY_ACTION, t -> crashManager.submitHandledCrash(t, "Deletion of Mails failed"));
    }

    @Override
    public boolean isUndoUiCurrentlyShown() {
        // Both a null list and an empty list mean no undo UI is shown.
        return undoablesLiveData.getValue() != null && !undoablesLiveData.getValue().isEmpty();
    }

    @Override
    public void showUndoUi(List<MailUndoable> undoables) {
        undoablesLiveData.setValue(undoables);
    }

    // First tells the handler to drop its pending undos, then groups the shown undoables by source
    // folder and restores each group with its starred ids. Example: A in folder 1 and starred, B
    // in folder 1, C in folder 2 give undo ids [A, B] with starred [A] for folder 1 and [C] with
    // starred [] for folder 2, since the multi-valued map returns an empty collection for a
    // missing key. The list is emptied afterwards.
    public void executeUndoableActions() {
        swipeUndoHandler.discardUndos();
        if (undoablesLiveData.getValue() != null) {
            MultiValuedMap<Long, Long> undoableMailIdsPerFolder = new ArrayListValuedHashMap<>();
            MultiValuedMap<Long, Long> undoableStarredMailIdsPerFolder = new ArrayListValuedHashMap<>();

            for (MailUndoable undoable : undoablesLiveData.getValue()) {
                undoableMailIdsPerFolder.put(undoable.getSourceFolderId(), undoable.getId());
                if (undoable.isStarred()) {
                    undoableStarredMailIdsPerFolder.put(undoable.getSourceFolderId(), undoable.getId());
                }
            }

            for (Long sourceFolderId : undoableMailIdsPerFolder.keySet()) {
                List<Long> undoMailIds = new ArrayList<>(undoableMailIdsPerFolder.get(sourceFolderId));
                List<Long> undoStarredIds = new ArrayList<>(undoableStarredMailIdsPerFolder.get(sourceFolderId));
                setMailListItemNotHidden(sourceFolderId, undoMailIds, undoStarredIds);
            }
        }
        undoablesLiveData.setValue(Collections.emptyList());
    }

    // Empties the undo list without issuing any undoDeletion, so the swiped mails stay deleted.
    public void resetUndoableActions() {
        undoablesLiveData.setValue(Collections.emptyList());
    }

    // The decider decides whether the load point is reached. While mails are loading the point is
    // only logged, with no tracking and no load, so repeated scroll events during a load do not
    // stack requests.
    public void listScrolled(int firstVisibleItemIndex, int visibleItemCount, int totalItemCount,
            boolean mailsLoadingCurrently) {
        if (endlessScrollDecider.shouldLoadMoreMails(firstVisibleItemIndex, visibleItemCount, totalItemCount)) {
            Timber.i("Reached endless scroll load more point.");
            if (!mailsLoadingCurrently) {
                tracker.callTracker(MailTrackerSections.LOAD_MORE_MAILS_SCROLL,
                        "foldername=" + tracker.folderTypeToPixelLabel(getSelectedFolderType(), getAccountId()));
                loadMoreMails(false);
            }
        }
    }

    // Starts the remote load command, marks the folder as refreshing in the database, and posts
    // TRUE at once so the UI shows refreshing before that database write is observed. The virtual
    // folder limit is raised so more mails from the database can be listed.
    public void loadMoreMails(boolean loadMoreMailsButtonPressed) {
        this.loadMoreMailsButtonPressed = loadMoreMailsButtonPressed;
        LoadMoreMailsCommand loadMoreMailsCommand =
                new LoadMoreMailsCommand(mailSyncer, getAccountId(), preferences, folderProviderClient,
                        getFolderId());
        rxCommandExecutor.execute(loadMoreMailsCommand);
        setCurrentFolderIntoRefreshState();
        refreshStateLiveDate.postValue(Boolean.TRUE);
        mailListProcessor.increaseVirtualFolderLimit();
    }

    public boolean isLoadMoreMailsButtonPressed() {
        return loadMoreMailsButtonPressed;
    }

    public void resetLoadMoreMailsButtonPressed() {
        loadMoreMailsButtonPressed = false;
    }

    // Adds the ids to the current selection without clearing it first.
    public void setSelectedMailIds(long[] mailIds) {
        for (long mailId : mailIds) {
            mailListProcessor.addSelectedMailId(mailId);
        }
    }

    public int getSelectedFolderType() {
        return selectedFolderType;
    }

    private void validateAndSetSelectedFolderId() {
        MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);

        // The -300L id maps to the account's default folder, and so does an id for which the
        // provider finds no folder.
        selectedFolderId = selectedFolderId == -300L ? FolderHelper.getDefaultFolderId(getAccountId()) : selectedFolderId;

        boolean mailFolderIsNull = mailFolder == null;

        if (mailFolderIsNull) {
            selectedFolderId = FolderHelper.getDefaultFolderId(getAccountId());
        }
    }

    public void onPclClosed() {
        mailListProcessor.onPclClosed();
    }

    // Example: after setLastOrientation(1), isOrientationUnchanged(1) is true and
    // isOrientationUnchanged(2) is false.
    public boolean isOrientationUnchanged(int orientation) {
        return lastOrientation == orientation;
    }

    public void setLastOrientation(int orientation) {
        lastOrientation = orientation;
    }

    public void increasePclDisplayCountNextTimeIfPresent() {
        mailListProcessor.increasePclDisplayCountNextUpdate();
    }

    public void trackInboxAdDisplayed(MailListItem item) {
        // Only the two inbox ad item types carry a uuid. With a uuid, the displayed-ad command
        // runs on the io scheduler and its subscription is kept in compositeDisposable; errors are
        // only logged.
        String uuid = null;
        if (item instanceof MailListGoogleInboxAdItem) {
            MailListGoogleInboxAdItem mailListAdItem = (MailListGoogleInboxAdItem) item;
            uuid = mailListAdItem.getUuid();
        } else if (item instanceof MailListInboxAdItem) {
            MailListInboxAdItem mailAdItem = (MailListInboxAdItem) item;
            uuid = mailAdItem.getUuid();
        }
        if (uuid != null) {
            TrackInboxAdDisplayedCommand command =
                    new TrackInboxAdDisplayedCommand(inboxAdDatabase, tracker, uuid);

            compositeDisposable.add(
                    Completable.fromAction(command::doCommand)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    () -> Timber.d("tracked DisplayPixel of IBAs"),
                                    e -> Timber.w(e, "An error happened while tracking IBA")
                            )
            );
        }
        // The view pixel is tracked for every item, including items without a uuid.
        trackPixelsForInboxAd(item, TrackerType.VIEW);
    }

    public void trackPixelsForInboxAd(MailListItem item, TrackerType type) {
        // Upsell items are tracked with the campaign name of their upsell type and view type;
        // every other item is tracked without a campaign.
        if (item instanceof MailListUpsellItem) {
            UpsellConfig upsellConfig = ((MailListUpsellItem) item).getUpsellConfig();
            String campaignName = getUpsellingCampaign(upsellConfig.getUpsellType(), upsellConfig.getUpsellViewType());
            inboxAdTrackHelper.track(item, type, campaignName);
        } else {
            inboxAdTrackHelper.track(item, type);
        }
    }

    public void trackPixelsForUpsellBottomSheet(TrackerSection trackerSection, UpsellType upsellType, UpsellViewType upsellViewType) {
        String campaignName = getUpsellingCampaign(upsellType, upsellViewType);
        inboxAdTrackHelper.track(trackerSection, upsellType, campaignName);
    }

    // Maps type and view type to a campaign name: PREMIUM with INLINE gives the inline swipe
    // campaign, PREMIUM with any other view type the bottom-sheet one, IAP_AD_FREE picks between
    // its inline and bottom-sheet names the same way, and any other type gives "UNDEFINED". A null
    // upsellType throws NullPointerException at the switch.
    public String getUpsellingCampaign(UpsellType upsellType, UpsellViewType upsellViewType) {
        String campaignName;
        switch (upsellType) {
            case PREMIUM:
                campaignName = upsellViewType == UpsellViewType.INLINE ?
                        CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_INLINE :
                        CAMPAIGN_PREMIUM_IBA_SWIPE_2_UPSELL_BOTTOMSHEET;
                break;

            case IAP_AD_FREE:
                campaignName = upsellViewType == UpsellViewType.INLINE ?
                        "iap_maillist" :
                        "iap_maillist_bottomsheet";
                break;

            default:
                campaignName = "UNDEFINED";
                break;
        }

        return campaignName;
    }

    // A missing folder or a smart-inbox virtual folder never allows ads. Example: a trash folder
    // allows ads only if areAdsAllowedInTrashOrSpam is true, while an ordinary folder allows them
    // either way.
    public boolean areAdsAllowedForSelectedFolder() {
        MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
        // Ads in trash (3) and spam (5) folders only when allowed by configuration
        return
                mailFolder != null &&
                        !mailFolder.isSmartInboxVirtualFolder() &&
                        (areAdsAllowedInTrashOrSpam || (!mailFolder.isType(3) && !mailFolder
                                .isType(5)));
    }
}
