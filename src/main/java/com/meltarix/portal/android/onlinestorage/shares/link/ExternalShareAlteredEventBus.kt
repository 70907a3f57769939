/*
 * Passes share-change events through one app-wide PublishSubject: post delivers each event only to
 * current subscribers, so a later subscriber misses earlier events.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExternalShareAlteredEventBus @Inject constructor() {

    private val bus = PublishSubject.create<Event>()

    val events: Observable<Event>
        get() = bus

    fun post(event: Event) {
        bus.onNext(event)
    }

    data class Event(
        val eventType: EventType,
        val payload: Any? = null
    )

    enum class EventType {
        FILE_UPLOADED,
        CONNECTED_SHARE_ADDED,
        CONNECTED_SHARE_MODIFIED,
    }
}
