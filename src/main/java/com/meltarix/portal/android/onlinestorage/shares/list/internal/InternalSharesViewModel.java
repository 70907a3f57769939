package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * ViewModel for the internal shares list.
 */
public class InternalSharesViewModel extends ViewModel {

    /**
     * The state is split into separate streams so observers of the list, loading state, errors and
     * dialog events are only notified when their own part changes.
     */
    private MutableLiveData<List<InternalShareListItem>> sharesList;
    private MutableLiveData<LoadingState> loadingState;
    private SingleLiveData<Throwable> errorState;
    /**
     * Last published state, compared against in publishState to decide what to emit. It is always
     * stored with no delete confirmation event.
     */
    private InternalSharesState sharesState;
    private final MutableLiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> stopConfirmationDialogLiveData;

    private final CompositeDisposable disposables;

    private final SharesRepository sharesRepository;
    private final ConfirmationDialogEventBus confirmationDialogEventBus;
    /**
     * Held apart from the other disposables so observeDatabaseChanges can replace this one
     * subscription without cancelling the rest.
     */
    private Disposable dbUpdatesDisposable;

    /**
     * Creates a new view model instance.
     *
     * @param sharesRepository the repository which provides access to all the shares.
     * @param eventBus event bus delivering stop share confirmation events.
     */
    InternalSharesViewModel(final SharesRepository sharesRepository, final ConfirmationDialogEventBus eventBus) {
        dbUpdatesDisposable = null;

        this.sharesList = new MutableLiveData<>();
        this.loadingState = new MutableLiveData<>();
        this.errorState = new SingleLiveData<>();
        this.sharesState = new InternalSharesState();
        this.stopConfirmationDialogLiveData = new MutableLiveData<>();


        this.sharesRepository = sharesRepository;
        this.confirmationDialogEventBus = eventBus;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Observes database changes and updates model after receiving database updates.
     * Observes confirmation dialog event bus.
     */
    void initialize() {
        // The database observer is set up before the dialog observer; neither depends on the
        // other, so the order is not essential.
        observeDatabaseChanges();
        observeStopSharesConfirmationDialog();
    }

    /**
     * Forwards stop share confirmation dialog events to the UI.
     */
    private void observeStopSharesConfirmationDialog() {
        // Only events with this tag reach the UI; the tag must match the one used when the dialog
        // is shown.
        disposables.add(confirmationDialogEventBus
                .getEvents("STOP_SHARE_CONFIRMATION_TAG")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(confirmationDialogEvent ->
                        publishState(
                                new InternalSharesState.Builder(sharesState)
                                        .setDeleteShareConfirmationEvent(confirmationDialogEvent)
                                        .build()),
                        Timber::e)
        );
    }

    /**
     * Observes databases changes and updates model after receiving database updates.
     */
    private void observeDatabaseChanges() {
        // Any earlier database subscription is stopped first, so calling this again (for example
        // after an account change) never leaves two observers publishing.
        dispose(dbUpdatesDisposable);
        // Emits at most one event per 100 ms and keeps the last one, so a burst of database writes
        // causes one reload instead of one per write.
        dbUpdatesDisposable = sharesRepository.observeDatabaseUpdates()
                .throttleLatest(100, TimeUnit.MILLISECONDS, true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(dbChangedEvent -> {
                    // This runs on the io scheduler, so the database read stays off the main
                    // thread.
                    try {
                        final InternalSharesState appState = new InternalSharesState.Builder(sharesState)
                                .setShares(sharesRepository.getSharesWithSectionFromDb())
                                .setState(LoadingState.DB_DONE)
                                .build();
                        Timber.d("getSharesFromDb: %s", appState);
                        return appState;
                    } catch (Exception error) {
                        return databaseErrorState(error);
                    }
                })
                .onErrorReturn(this::databaseErrorState)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Timber.e("doOnComplete"))
                .subscribe(this::publishState,
                        error -> {
                            Timber.w(error, "Error while observeDatabaseChanges(). It shouldn't happen");
                            CrashInfo.submitHandledCrash(error, "Error while observeDatabaseChanges()");
                        });
    }

    /**
     * Reports a failed database read and gives the error state that the list shows for it.
     */
    private InternalSharesState databaseErrorState(Throwable error) {
        Timber.e(error, "Error in observeDatabaseChanges()");
        CrashInfo.submitHandledCrash(error, "Error while observeDatabaseChanges()");
        return new InternalSharesState.Builder(sharesState)
                .setState(LoadingState.DB_ERROR)
                .setException(new Unique<>(error))
                .build();
    }

    /**
     * Syncs the shares with the server and publishes the resulting states.
     */
    public void refreshShares() {
        disposables.add(getSharesStateFromNetwork(sharesState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publishState, error -> Timber.w(error, "Error while getSharesModelFromServer()")));
    }

    /**
     * Gets fresh shares from back-end.
     *
     * @param sharesState current {@link InternalSharesState}.
     * @return a {@link Flowable} which emits a {@link InternalSharesState}.
     */
    private Flowable<InternalSharesState> getSharesStateFromNetwork(final InternalSharesState sharesState) {
        // The stream emits NETWORK_LOADING first, then either NETWORK_DONE with the list reread
        // from the database or NETWORK_ERROR.
        return sharesRepository.performSyncShares()
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(dbChangedEvent -> new InternalSharesState.Builder(sharesState)
                        .setShares(sharesRepository.getSharesWithSectionFromDb())
                        .setState(LoadingState.NETWORK_DONE)
                        .build())
                .startWith(new InternalSharesState.Builder(this.sharesState)
                        .setState(LoadingState.NETWORK_LOADING)
                        .build())
                .onErrorReturn(error -> {
                    Timber.w(error, "Error in getSharesModelFromServer()");
                    return new InternalSharesState.Builder(this.sharesState)
                            .setState(LoadingState.NETWORK_ERROR)
                            .setException(new Unique<>(error))
                            .build();
                });
    }

    /**
     * Requests deletion of the shares of the provided resources.
     *
     * @param resources the resources whose shares are to be deleted.
     */
    public void deleteShares(final Collection<Resource> resources) {
        // Only resource ids are passed to the repository; an empty collection produces an empty
        // request.
        final List<String> items = new ArrayList<>(resources.size());
        for (Resource resource : resources) {
            items.add(resource.getResourceId());
        }
        sharesRepository.requestDeleteShares(items);
    }

    /**
     * Sends only the changed parts of the new state to the LiveData fields. It must run on the
     * main thread because it uses setValue.
     */
    private void publishState(final InternalSharesState appState) {
        final InternalSharesState old = this.sharesState;
        //Error has changed and is not null.
        if (!Objects.equals(old.getException(), appState.getException()) && appState.getException() != null) {
            errorState.setValue(appState.getException().get());
        }
        // The Loading state was not the same.
        if (!Objects.equals(old.getState(), appState.getState())) {
            loadingState.setValue(appState.getState());
        }
        // The list is held back while loading. An empty list is always published, even when
        // unchanged, so the UI can leave its loading look and show an empty view.
        if (appState.getState() != LoadingState.DB_LOADING && appState.getState() != LoadingState.NETWORK_LOADING
                && (!Objects.equals(old.getShares(), appState.getShares())
                || (appState.getShares() != null && appState.getShares().isEmpty()))) {
            sharesList.setValue(appState.getShares());
        }
        if (!Objects.equals(old.getDeleteShareConformationEvent(),appState.getDeleteShareConformationEvent())) {
            // Resetting to null right away makes the event one-shot: an observer that attaches
            // later sees null, not an old decision.
            stopConfirmationDialogLiveData.setValue(appState.getDeleteShareConformationEvent());
            stopConfirmationDialogLiveData.setValue(null);
        }
        // The confirmation event is dropped from the stored state, so the next event always
        // differs from the stored one and is forwarded, even if it equals the previous event.
        this.sharesState = new InternalSharesState(appState.getShares(), appState.getState(), appState.getException(), null);
    }

    /**
     * Call this, when a new account gets selected. On refreshShares shares are fetched from the server, otherwise only
     * the database observer is registered again.
     *
     * @param refreshShares whether to fetch the shares from the server.
     */
    void onAccountChanged(final boolean refreshShares) {
        // The network refresh is subscribed before the database observer is set up again; both end
        // up publishing through publishState.
        if (refreshShares) {
            refreshShares();
        }
        observeDatabaseChanges();
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        // dbUpdatesDisposable is not in the composite, so it must be disposed separately or the
        // database observer would outlive the view model.
        dispose(dbUpdatesDisposable);
    }

    private void dispose(final Disposable disposable) {
        // Null before initialize runs; disposing twice is avoided by the isDisposed check.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * @return the list of all shares.
     */
    public LiveData<List<InternalShareListItem>> getSharesList() {
        return sharesList;
    }

    /**
     * @return the current loading state. Depending on the state, the UI should indicate if shares are currently being
     * loaded.
     */
    public LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }

    /**
     * @return the last error.
     */
    public LiveData<Throwable> getErrorState() {
        return errorState;
    }

    /**
     * @return user decision result on stopping a share.
     */
    public LiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> getStopShareConfirmationDialogEvent() {
        return stopConfirmationDialogLiveData;
    }

}
