/*
 * Loads backup folders away from the main thread and records the user's toggles. requestLoadList
 * shows the spinner and subscribes a BackupFolderObserver to a cached Observable. That Observable
 * first syncs folders through BackupFolderHelperTools and then queries them all from
 * SyncDatabaseHelper on the io scheduler, delivering results on the main thread. Each toggle is
 * written to the database at once and sets stateChanged. finish posts to the event bus and, if
 * anything was toggled, asks AutoUploadManager to start or stop uploading. Detaching the view
 * disposes the current observer's subscription.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

public class BackupFolderListPresenter extends Presenter<BackupFolderListView> {

    @Inject
    BackupFolderListFinishedEventBus eventBus;
    /**
     * Set by any toggle and never reset here. Flipping a switch on and back off still counts, so
     * every later finish() call triggers startOrStopAutoUpload.
     */
    boolean stateChanged = false;
    /**
     * Replaced on each requestLoadList. onViewDetached dereferences it, so requestLoadList must
     * have run before the first detach, as the activity's onCreate ensures.
     */
    BackupFolderObserver observer;
    private Observable<List<BackupFolder>> loadBackupFolderListObservable;
    @Inject
    SyncDatabaseHelper syncDatabaseHelper;
    @Inject
    AutoUploadManager autoUploadManager;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    BackupFolderHelperTools backupFolderHelperTools;

    /**
     * Constructor for BackupFolderListPresenter
     */
    BackupFolderListPresenter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Built once per presenter. Because of cache(), the sync and query run only for the first
     * subscriber, and later calls such as a second requestLoadList replay that first list, or its
     * error, instead of querying again.
     */
    Observable<List<BackupFolder>> getCachedObservable() {
        if (loadBackupFolderListObservable == null) {
            // Runs on an io thread because of subscribeOn. If the query returned null, RxJava 2
            // would deliver a NullPointerException to onError instead of a list.
            loadBackupFolderListObservable = Observable.fromCallable(() -> {
                backupFolderHelperTools.syncBackupFolders();
                return syncDatabaseHelper.queryAllFolders();
            }).
                            subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .cache();
        }
        return loadBackupFolderListObservable;
    }

    /**
     * requests to start the loading of the Backup folder list
     */
    void requestLoadList() {
        // Needs a view already attached, which is why the activity attaches before calling this.
        getView().showLoadingIndicator();
        observer = new BackupFolderObserver(this);
        getCachedObservable()
                        .subscribe(observer);
    }

    /**
     * Change the backup status of a backup folder.
     *
     * @param folder to be changed
     * @param status new status
     */
    void backupFolderStatusChanged(BackupFolder folder, boolean status) {
        Timber.i("Presenter called to change backup status of " + folder.getBucketName() + " to status: " + status);
        stateChanged = true;
        // Persisted immediately rather than batched until finish, so toggles survive even if
        // finish is never reached.
        syncDatabaseHelper.updateFolderBackupEnabled(folder, status);
    }

    void finish() {
        // Posted on every finish, whether or not any folder changed.
        eventBus.post();
        if (stateChanged) {
            autoUploadManager.startOrStopAutoUpload();
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Only this observer's subscription is disposed. With cache(), a load already in progress
        // keeps running, and its result is replayed to the next observer that subscribes.
        observer.unsubscribe();
    }

    static class BackupFolderObserver implements Observer<List<BackupFolder>> {

        private final BackupFolderListPresenter presenter;
        private Disposable disposable;

        BackupFolderObserver(final BackupFolderListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onError(Throwable e) {
            // Only the spinner is hidden, which leaves the list visible and does not show the
            // empty text.
            Timber.i("Something went wrong loading the backupfolders");
            if (presenter.isViewAttached()) {
                presenter.getView().hideLoadingIndicator();
            }
        }

        @Override
        public void onComplete() {
            // empty implementation, because we don't need to run anything on complete
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public void onNext(final List<BackupFolder> list) {
            if (presenter.isViewAttached()) {
                BackupFolderListView view = presenter.getView();
                // A non-empty list is filled and then revealed; an empty one shows the empty text
                // instead. A result arriving while no view is attached is dropped here but stays
                // in the cache.
                if (list.size() > 0) {
                    view.fillAdapter(list);
                    view.hideLoadingIndicator();
                } else {
                    view.showEmptyText();
                }
            }
        }

        void unsubscribe() {
            // The guard makes repeated calls, and calls made before onSubscribe has run, do
            // nothing.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
