/*
 * Singleton bus for timeline search parameters: post pushes them into a PublishSubject that
 * getEvents exposes, so only subscribers present at post time receive each event.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TimelineSearchEventBus @Inject constructor() {
    private val bus = PublishSubject.create<TimelineSearchParams>()

    fun getEvents(): Observable<TimelineSearchParams> {
        return this.bus
    }

    fun post(timelineSearchParams: TimelineSearchParams) {
        this.bus.onNext(timelineSearchParams)
    }
}
