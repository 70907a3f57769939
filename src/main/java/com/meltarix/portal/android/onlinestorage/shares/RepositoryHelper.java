/*
 * Turns Android content-provider change notifications for the selected account's share and
 * resource URIs into an RxJava Flowable of DatabaseChangedEvent. observeDatabaseChanges() chooses
 * three URIs. observeDatabaseUris() registers one ContentObserver per URI each time a subscriber
 * arrives, and the cancellable unregisters them when that subscription ends. Each subscription
 * owns its own observer list.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;
import javax.inject.Inject;

public class RepositoryHelper {
    private final ContentResolver contentResolver;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    public RepositoryHelper(Context context, OnlineStorageAccountManager onlineStorageAccountManager) {
        this.contentResolver = context.getContentResolver();
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    private Flowable<DatabaseChangedEvent> observeDatabaseUris(List<Uri> uris) {
        // LATEST backpressure drops older pending events and keeps only the newest when the
        // subscriber lags behind.
        return Flowable.create(emitter -> {
                    List<ContentObserver> contentObservers = registerObservers(uris, emitter);

                    // Emits one event right after the observers are registered, so a subscriber
                    // gets a first signal without waiting for a database change, and no change
                    // after registration goes unseen.
                    emitter.onNext(DatabaseChangedEvent.next());

                    emitter.setCancellable(() -> unregisterObservers(contentObservers));
                }, BackpressureStrategy.LATEST
        );
    }

    private List<ContentObserver> registerObservers(List<Uri> uris, FlowableEmitter<DatabaseChangedEvent> emitter) {
        List<ContentObserver> contentObservers = new ArrayList<>();
        for (Uri uri : uris) {
            // A null Handler makes Android deliver onChange on an arbitrary thread instead of a
            // looper, so events reach the emitter from that thread.
            ContentObserver contentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri1) {
                    Timber.d("Called on change: %s", uri1);
                    emitter.onNext(DatabaseChangedEvent.next());
                }
            };
            Timber.d("Registering uri obeserver: %s", uri);
            // Passing true also observes descendant URIs, so a change anywhere under each URI
            // fires the observer.
            contentResolver.registerContentObserver(uri, true, contentObserver);
            contentObservers.add(contentObserver);
        }
        return contentObservers;
    }

    private void unregisterObservers(List<ContentObserver> contentObservers) {
        for (ContentObserver contentObserver : contentObservers) {
            contentResolver.unregisterContentObserver(contentObserver);
            Timber.d("Unregistered uri obeserver: %s", contentObserver);
        }
    }

    Flowable<DatabaseChangedEvent> observeDatabaseChanges() {
        // The account id is read once, when this method is called; selecting another account later
        // does not redirect a Flowable already returned.
        AccountId accountId = onlineStorageAccountManager.getSelectedAccountId();
        return observeDatabaseUris(Arrays.asList(
                Contract.getResourceShareAllActive(accountId),
                Contract.getBaseResourceUri(accountId),
                Contract.getResourceShareAllExpired(accountId)));
    }
}
