package com.meltarix.portal.android.onlinestorage.search

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * An event bus class. Posts an event whenever the timeline is altered.
 */
@Singleton
class TimelineAlteredEventBus @Inject constructor() {

    /**
     * PublishSubject keeps no past events, so subscribers only see posts made after they
     * subscribe.
     */
    private val bus = PublishSubject.create<Any>()

    val events: Observable<Any>
        get() = bus

    fun post() {
        bus.onNext(Any())
    }

}
