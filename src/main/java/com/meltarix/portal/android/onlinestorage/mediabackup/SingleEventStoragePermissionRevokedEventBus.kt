/*
 * Delivers a storage-permission-revoked signal at most once: post stores the inverse of the
 * granted flag, and getEvents passes only true values, completing the subject on the first one so
 * later posts are ignored.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SingleEventStoragePermissionRevokedEventBus @Inject constructor() {

    private var bus: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun getEvents(): Observable<Boolean> {
        return bus
            .filter {
                it
            }
            .doOnNext {
                bus.onComplete()
            }
    }

    fun post(isStoragePermissionGranted: Boolean) {
        bus.onNext(!isStoragePermissionGranted)
    }

}
