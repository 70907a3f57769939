/*
 * post emits true to current subscribers of getEvents. PublishSubject replays nothing, so later
 * subscribers miss earlier posts.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BackupFolderListFinishedEventBus @Inject constructor() {

    private var bus: PublishSubject<Boolean> = PublishSubject.create()

    fun getEvents(): Observable<Boolean> = bus

    fun post() = bus.onNext(true)
}
